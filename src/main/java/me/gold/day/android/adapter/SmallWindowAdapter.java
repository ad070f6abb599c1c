/*
 * Backs a compact quote list where each row shows an instrument's title, sell price, absolute
 * change and percent change, plus a radio button for choosing one instrument. setData records
 * outgoing sell prices in lastPrices so that getView can flash a price red or green when it moves.
 * The chosen instrument is kept in the static selectedLocalId, which every instance shares.
 * SmallWindowCheckListener sets and saves it, setData moves that item to the front, and getView
 * checks its radio button and shows its float icon. Edit mode swaps the rate columns for the radio
 * button.
 */
package me.gold.day.android.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.calrenor.day.entity.Optional;
import cn.calrenor.day.format.DensityUtil;
import cn.calrenor.day.model.ResourceIds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;

import me.gold.day.android.c.QuoteConfig;

public class SmallWindowAdapter extends BaseAdapter {
	private AnimationDrawable redFlashAnimation;
	private AnimationDrawable greenFlashAnimation;
	private List<Optional> items = new ArrayList<Optional>();
	/**
	 * Incremented by SmallWindowClickListener; getView here always shows both change forms, so the
	 * count only reaches the listener.
	 */
	int clickCount = 0;
	private HashMap<String, Double> lastPrices = new HashMap<String, Double>();
	public interface OnCountChangeListener {
		public void onCountChanged(int count);
	}
	public OnCountChangeListener listener;
	/**
	 * Static, so it is shared by all instances of this adapter; -1 means nothing is chosen.
	 */
	public static int selectedLocalId = -1;

	@Override
	public Object getItem(int position) {
		return getOptional(position);
	}
	
	/**
	 * Package-private so SmallWindowCheckListener can reach it when saving settings.
	 */
	Context context;
	public SmallWindowAdapter(Context context, List<Optional> items) {
		this.context = context;
		if (items != null) {
			this.items.addAll(items);
		}
	}

	public void setData(List<Optional> items) {
		for(Optional opt:this.items){
			if(opt.isInitData() && opt.getSellone() != null && !"".equals(opt.getSellone())){
				// Sell prices of the outgoing rows become the baselines for flashIfChanged; rows
				// without data leave older entries untouched.
				lastPrices.put(opt.getTreaty(), Double.parseDouble(opt.getSellone()));
			}
		}
		this.items.clear();
		if (items != null) {
			// selected item goes first
			for(Optional m:items){
				// Example: local ids 3, 7, 9 with selectedLocalId 7 give the order 7, 3, 9.
				// Because the check needs selectedLocalId above 0, ids of 0 or below never move.
				if(selectedLocalId>0 && selectedLocalId == m.getLocalId()){
					this.items.add(0, m);
				}else{
					this.items.add(m);
				}
			}
			
		}
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	public Optional getOptional(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Takes effect only on the next redraw; the caller must trigger notifyDataSetChanged.
	 */
	public void setEditMode(boolean isEditMode) {
		this.editMode = isEditMode;
	}
	
	private boolean editMode = false;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					ResourceIds.LayoutRes.small_window_item_optional, parent, false);
			holder.floatIcon = (ImageView) convertView.findViewById(ResourceIds.IdRes.small_window_float_icon);
			holder.title = (TextView) convertView.findViewById(ResourceIds.IdRes.title);
			holder.divider = (TextView) convertView.findViewById(ResourceIds.IdRes.small_window_driver);
			holder.sellingRate = (TextView) convertView .findViewById(ResourceIds.IdRes.selling_rate);
			holder.changeRate = (Button) convertView.findViewById(ResourceIds.IdRes.change_rate);
			holder.changeRatePercent = (Button) convertView.findViewById(ResourceIds.IdRes.change_rate_percent);
			holder.optionalLayout = (LinearLayout) convertView.findViewById(ResourceIds.IdRes.ll_optional);
			holder.rateLayout = (LinearLayout) convertView.findViewById(ResourceIds.IdRes.lin_rate);
			holder.radioButton = (RadioButton) convertView.findViewById(ResourceIds.IdRes.small_window_radio_btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// A price string that fails to parse is printed and skips the rest of this block, but the
		// edit-mode and divider settings after it still run.
		try {
			Optional item = items.get(position);
			if (item.getType() != null && item.getType().equalsIgnoreCase(QuoteConfig.EXCHANGE_WGJS)) {
				holder.title.setText(item.getTitle() + context.getResources().getString(ResourceIds.StringRes.small_window_international_txt));
			} else {
				holder.title.setText(item.getTitle());
			}
			
			// Rows with no quote yet show placeholders in both change views and in the price.
			if (!item.isInitData()) {
				holder.sellingRate.setText("--");
				holder.changeRate.setText("--");
				holder.changeRate.setBackgroundColor(context.getResources().getColor(ResourceIds.ColorRes.color_opt_eq));
				holder.changeRatePercent.setText("--");
				holder.changeRatePercent.setTextColor(context.getResources().getColor(ResourceIds.ColorRes.color_opt_eq));
				
			} else {
				double zhangdie = 0.0;
				double zhangdiefu = 0.0;
				holder.sellingRate.setText(item.getSellone());
				
				String closed = item.getClosed();
				if (QuoteConfig.EXCHANGE_NINGBO.equals(item.getType())) {
					closed = item.getLastClear();
				}
				// Percent change is divided by the base. Example: sell 305.0 and base 300.0 give a
				// change of 5.0 and a percent change of 5 * 100 / 300 ≈ 1.67. If either string is
				// null or empty, both values stay 0.
				if (!"".equals(item.getSellone()) && item.getSellone() != null && !"".equals(closed)
						&& closed != null) {
					zhangdie = Double.parseDouble(item.getSellone())
							- Double.parseDouble(closed);
					zhangdiefu = zhangdie * 100
							/ Double.parseDouble(closed);
				}
				
				// 上次和这次相同 不处理
				// 上次小于这次  变红
				// 上次大于这次  变绿
				if (item.getSellone() != null && !"".equals(item.getSellone())) {
					// Both the baseline and the current value here are sell prices, so a flash
					// means the sell price moved since setData or the last flash recorded it.
					Double currentPrice = Double.parseDouble(item.getSellone());
					flashIfChanged(holder.sellingRate, item.getTreaty(), currentPrice);
				}
				
				// The sign of zhangdie chooses one of three backgrounds for the absolute change
				// and the matching text colour for the percent change; zero also covers missing
				// data.
				int color = 0;
				try {
					if(zhangdie > 0){
						holder.changeRate.setBackgroundResource(ResourceIds.DrawableRes.opt_zhangdiefu_bg_gt);
						color = context.getResources().getColor(ResourceIds.ColorRes.color_opt_gt);
						holder.changeRatePercent.setTextColor(color);
					}else if(zhangdie == 0){
						holder.changeRate.setBackgroundResource(ResourceIds.DrawableRes.opt_zhangdiefu_bg_eq);
						color = context.getResources().getColor(ResourceIds.ColorRes.color_opt_eq);
						holder.changeRatePercent.setTextColor(color);
					}else{
						holder.changeRate.setBackgroundResource(ResourceIds.DrawableRes.opt_zhangdiefu_bg_lt);
						color = context.getResources().getColor(ResourceIds.ColorRes.color_opt_lt);
						holder.changeRatePercent.setTextColor(color);
					}
				} catch (OutOfMemoryError e1) {
					e1.printStackTrace();
				}
				
				// Both change forms are always set here, whatever clickCount holds.
				holder.changeRate.setText(DensityUtil.format(zhangdie));
				holder.changeRatePercent.setText(DensityUtil.format(zhangdiefu)+"%");

			}

			holder.changeRate.setOnClickListener(new SmallWindowClickListener(this));
			
			// The radio state and float icon are set in both branches, because recycled views keep
			// the state of the row they last showed.
			if (selectedLocalId != -1 && item.getLocalId() == selectedLocalId) {
				holder.radioButton.setChecked(true);
				(holder.floatIcon).setVisibility(View.VISIBLE);
			}else{
				holder.radioButton.setChecked(false);
				(holder.floatIcon).setVisibility(View.GONE);
			}

			// The listener captures this row's item, so a tap selects that item's local id.
			holder.radioButton.setOnClickListener(new SmallWindowCheckListener(this, item));
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Edit mode hides the rate and optional layouts and shows the radio button; normal mode
		// does the reverse.
		holder.rateLayout.setVisibility(editMode?View.GONE:View.VISIBLE);
		holder.radioButton.setVisibility(editMode?View.VISIBLE:View.GONE);
		holder.optionalLayout.setVisibility(editMode?View.GONE:View.VISIBLE);
		
		// Only the last row hides its divider; the else branch restores the divider on recycled
		// views.
		if(position == getCount()-1){
			holder.divider.setVisibility(View.GONE);
		}else{
			holder.divider.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}


	class ViewHolder {
		TextView title, sellingRate, divider;
		ImageView floatIcon;
		Button changeRate, changeRatePercent;
		RadioButton radioButton;
		LinearLayout optionalLayout, rateLayout;
	}

	/**
	 * Finds treaty in lastPrices by scanning its entries. A higher price gets the red flash and a
	 * lower one the green, each stopped and restarted, and only then is the stored price updated.
	 * An unchanged price neither flashes nor rewrites the map.
	 */
	private void flashIfChanged(View view,String treaty, Double price) {
		Set<Entry<String, Double>> set = lastPrices.entrySet();
		Iterator<Entry<String, Double>> iterator = set.iterator();
		
		while(iterator.hasNext()){
			Entry<String, Double> entry = iterator.next();
			String key = entry.getKey();
			Double lastPrice = entry.getValue();
			if (key.equals(treaty)) {
				if (lastPrice != null) {
					if (price > lastPrice) {
						view.setBackgroundResource(ResourceIds.DrawableRes.shansuo_red);
						
						redFlashAnimation = (AnimationDrawable) view.getBackground();
						redFlashAnimation.stop();
						redFlashAnimation.start();
						lastPrices.put(treaty, price);
					} else if (price < lastPrice) {// 上次大于这次 变绿
						view.setBackgroundResource(ResourceIds.DrawableRes.shansuo_green);
						greenFlashAnimation = (AnimationDrawable) view.getBackground();
						greenFlashAnimation.stop();
						greenFlashAnimation.start();
						lastPrices.put(treaty, price);
					}
				}
				break;
			}
		}
	}

}
