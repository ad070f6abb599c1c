/*
 * Renders a list of ETF report rows, each with two connector texts, a date, a signed percentage
 * change with a colored dot, and a total value. The constructor and setReports copy entries into
 * an internal list that the adapter owns. getView recycles rows through ETFViewHolder, resets the
 * connector texts on every bind, then formats the change and fills the date and value texts.
 */
package me.gold.day.android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calrenor.day.entity.ETFReport;
import cn.calrenor.day.model.ResourceIds.ColorRes;
import cn.calrenor.day.model.ResourceIds.DrawableRes;
import cn.calrenor.day.model.ResourceIds.IdRes;
import cn.calrenor.day.model.ResourceIds.LayoutRes;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Caches each row's child views on the row tag, so findViewById runs only when a row is first
 * inflated.
 */
@SuppressLint("ResourceAsColor")
public class ETFReportAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<ETFReport> reports = new ArrayList<ETFReport>();
	
	String datePattern = "MM-dd";
	
	public ETFReportAdapter(Context context, List<ETFReport> reports){
		this.context = context;
		// Entries are copied, so later changes to the caller's list do not show until setReports
		// is called.
		if(reports!=null)this.reports.addAll(reports);
        inflater = LayoutInflater.from(this.context);

	}
	
	public void setReports(List<ETFReport> _reports){
		// Clears, then refills, so the adapter ends up holding exactly the new entries; null
		// leaves it empty.
		reports.clear();
		if(_reports!=null)reports.addAll(_reports);
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return reports.size();
	}

	public ETFReport getReport(int position) {
		return reports.get(position);
	}
	
	@Override
	public Object getItem(int position) {
		return getReport(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ETFViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(
					LayoutRes.item_etf_report, parent,
					false);
			holder = new ETFViewHolder();
			holder.changeView = (TextView) convertView.findViewById(IdRes.change_tv);
			holder.dateView = (TextView) convertView.findViewById(IdRes.date_tv);
			holder.dot01View = (TextView) convertView.findViewById(IdRes.dot01tv);
			holder.dot02View = (TextView) convertView.findViewById(IdRes.dot02tv);
			holder.valueView = (TextView) convertView.findViewById(IdRes.value_tv);
			holder.dotImage = (ImageView) convertView.findViewById(IdRes.dotimg);
			convertView.setTag(holder);
		} else {
			holder = (ETFViewHolder) convertView.getTag();
		}
		// Both texts are made visible first because a recycled row may still hide one from its
		// earlier position.
		if(holder.dot01View != null)holder.dot01View.setVisibility(View.VISIBLE);
		if(holder.dot02View != null)holder.dot02View.setVisibility(View.VISIBLE);
		// The first row hides dot01 and the last row hides dot02. With a single row only the first
		// branch runs, so dot02 stays visible.
		if (position == 0) {
			if(holder.dot01View != null)holder.dot01View.setVisibility(View.INVISIBLE);
			else holder.dot01View.setVisibility(View.VISIBLE);
		} else if (position == getCount() - 1) {
			if(holder.dot02View != null)holder.dot02View.setVisibility(View.INVISIBLE);
			else holder.dot02View.setVisibility(View.VISIBLE);
		}
		
		ETFReport report = reports.get(position);
		
		try {
			
			// Exactly zero shows "0%" in the neutral color; negative and positive values each get
			// their own text color and dot drawable.
			if (report.getChange() == 0) {
				(holder.changeView).setText("0%");
				(holder.changeView).setTextColor(context.getResources().getColor(ColorRes.color_opt_eq));
				(holder.dotImage).setImageDrawable(context.getResources().getDrawable(DrawableRes.etf_dot_normal));
			} else if (report.getChange() < 0) {
				// The fraction is scaled to percent and rounded half up to two places: -0.0056
				// becomes -0.56 and prints "-0.56%", with the minus sign coming from the number
				// itself.
				BigDecimal bd = new BigDecimal(report.getChange() * 100);
				bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
				(holder.changeView).setText(bd + "%");
				(holder.changeView).setTextColor(context.getResources().getColor(ColorRes.color_opt_lt));
				(holder.dotImage).setImageDrawable(context.getResources().getDrawable(DrawableRes.etf_dot_green));
			} else {
				// Only positive values get an explicit "+": 0.01234 becomes 1.234, rounds to 1.23
				// and shows "+1.23%".
				BigDecimal bd = new BigDecimal(report.getChange() * 100);
				bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
				(holder.changeView).setText("+" + bd + "%");
				(holder.changeView).setTextColor(context.getResources().getColor(ColorRes.color_opt_gt));
				(holder.dotImage).setImageDrawable(context.getResources().getDrawable(DrawableRes.etf_dot_red));
			}
		}catch(Resources.NotFoundException nfe) {
			// A missing resource or a failed drawable load is only logged, so the date and value
			// below are still bound.
			nfe.printStackTrace();
		}catch(OutOfMemoryError oome) {
			oome.printStackTrace();
		}
		
		// Clearing the date before the check also stops a recycled row from keeping the previous
		// report's date; a non-blank time is shown as given, without parsing.
		String time = report.getTime();
		
		// A null or blank time leaves the date text empty.
		(holder.dateView).setText("");
		if(time != null && time.trim().length()>0){
			try{
				(holder.dateView).setText(time);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		(holder.valueView).setText("总价值：" + report.getVal());
		return convertView;
	}
	
    /**
     * Child views looked up once per inflated row and reused on later binds.
     */
    class ETFViewHolder {
        
        TextView dot01View;
        TextView changeView;
        TextView valueView;
        ImageView dotImage;
        
        TextView dateView;
        TextView extraView;
        TextView dot02View;
        
    }
	

}
