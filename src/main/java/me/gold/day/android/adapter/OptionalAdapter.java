/*
 * Backs a quote list where each row shows an instrument's title, code, latest price and either its
 * percent or its absolute change against a base price. setData first records each outgoing row's
 * sell price in lastPrices, keyed by code. getView later compares the row's current price with
 * that entry, flashes the price red on a rise or green on a fall, and stores the new price. A
 * shared clickCount chooses which change form every row shows; OptionalClickListener raises it
 * whenever a change button is tapped, and its parity flips on each tap.
 */
package me.gold.day.android.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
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

public class OptionalAdapter extends BaseAdapter {
	/**
	 * Hold the most recently started flash backgrounds; each is replaced whenever a row flashes.
	 */
	private AnimationDrawable redFlashAnimation;
	private AnimationDrawable greenFlashAnimation;
	private List<Optional> items = new ArrayList<Optional>();
	/**
	 * Taps on any row's change button, written by OptionalClickListener; even values show percent
	 * change and odd values show absolute change, for all rows at once.
	 */
	int clickCount = 0;
	/**
	 * Last known price per instrument code; setData fills it and flashIfChanged overwrites an
	 * entry only when the price moved.
	 */
	private HashMap<String, Double> lastPrices = new HashMap<String, Double>();
	public interface OnCountChangeListener {
		public void onCountChanged(int count);
	}
	private Context context;
	/**
	 * Optional receiver of the new tap count after each tap; may stay null.
	 */
	public OnCountChangeListener listener;

	@Override
	public Object getItem(int position) {
		return getOptional(position);
	}
	public OptionalAdapter(Context context, List<Optional> items) {
		this.context = context;
		if (items != null) {
			this.items.addAll(items);
		}

	}

	/**
	 * The outgoing sell prices must be recorded before the list is cleared, or getView has nothing
	 * to compare the new prices against. A null list empties the adapter.
	 */
	public void setData(List<Optional> items) {
		for(Optional opt:this.items){
			if(opt.isInitData() && opt.getSellone() != null && !"".equals(opt.getSellone())){
				// Rows without init data or with an empty sell price leave any earlier entry for
				// their code in place.
				lastPrices.put(opt.getTreaty(), Double.parseDouble(opt.getSellone()));
			}
		}
		this.items.clear();
		if (items != null) {
			this.items.addAll(items);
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					ResourceIds.LayoutRes.item_optional, parent, false);
			holder.symbol = (TextView) convertView
					.findViewById(ResourceIds.IdRes.symbol);
			holder.title = (TextView) convertView.findViewById(ResourceIds.IdRes.title);
			holder.sellingRate = (TextView) convertView
					.findViewById(ResourceIds.IdRes.selling_rate);
			holder.changeRate = (Button) convertView.findViewById(ResourceIds.IdRes.change_rate);
			holder.optionalLayout = (LinearLayout) convertView.findViewById(ResourceIds.IdRes.ll_optional);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A price string that fails to parse lands in the catch below, so the row is returned with
		// only the fields set before the failure.
		try {
			Optional item = items.get(position);
			if (item.getType() != null && item.getType().equalsIgnoreCase(QuoteConfig.EXCHANGE_WGJS)) {
				holder.title.setText(item.getTitle() + "(国际)");
			} else {
				holder.title.setText(item.getTitle());
			}
			holder.symbol.setText(item.getTreaty());
			
			// Rows whose quote has not arrived show placeholders and the neutral colour instead of
			// computed values.
			if (!item.isInitData()) {
				holder.sellingRate.setText("--");
				holder.changeRate.setText("--");
				holder.changeRate.setBackgroundColor(context.getResources().getColor(ResourceIds.ColorRes.color_opt_eq));
			} else {
				double zhangdie = 0.0;
				double zhangdiefu = 0.0;
				String change = item.getNewest();
				holder.sellingRate.setText(change);

				// The base for the change is the close price, except that rows whose type equals
				// QuoteConfig.EXCHANGE_NINGBO use the last clearing price.
				String closed = item.getClosed();
				if (QuoteConfig.EXCHANGE_NINGBO.equals(item.getType())) {
					closed = item.getLastClear();
				}
				if (!"".equals(change) && change != null && !"".equals(closed)
						&& closed != null) {
					// Example: newest 305.0 and base 300.0 give zhangdie 5.0 and zhangdiefu 5 *
					// 100 / 300 ≈ 1.67; if either string is null or empty, both stay 0, which
					// later selects the neutral background.
					zhangdie = Double.parseDouble(change)
							- Double.parseDouble(closed);
					zhangdiefu = zhangdie * 100
							/ Double.parseDouble(closed);

				}
				
				// 上次和这次相同 不处理
				// 上次小于这次  变红
				// 上次大于这次  变绿
				if (change != null && !"".equals(change)) {
					Double currentPrice = Double.parseDouble(change);
					// The current value here is the newest price, while the stored baseline comes
					// either from the sell price saved in setData or from an earlier flash.
					flashIfChanged(holder.sellingRate, item.getTreaty(), currentPrice);
				}
				
				// The sign of zhangdie picks one of three backgrounds; an OutOfMemoryError while
				// loading it is printed and binding continues.
				try {
					if(zhangdie>0){
						holder.changeRate.setBackgroundResource(ResourceIds.DrawableRes.opt_zhangdiefu_bg_gt);
					}else if(zhangdie == 0){
						holder.changeRate.setBackgroundResource(ResourceIds.DrawableRes.opt_zhangdiefu_bg_eq);
					}else{
						holder.changeRate.setBackgroundResource(ResourceIds.DrawableRes.opt_zhangdiefu_bg_lt);
					}
				} catch (OutOfMemoryError e1) {
					e1.printStackTrace();
				}
				
				// Example: clickCount 0 or 2 shows the percent change; 1 or 3 shows the absolute
				// change.
				switch (clickCount%2) {
				case 0:// 涨跌幅
					holder.changeRate.setText(DensityUtil.format(zhangdiefu)+"%");
					break;
				case 1:// 涨跌
					holder.changeRate.setText(DensityUtil.format(zhangdie));
					break;
				default:
					break;
				}

			}

			// A fresh listener is attached on every bind, so recycled views always point at this
			// adapter.
			holder.changeRate.setOnClickListener(new OptionalClickListener(this));

			return convertView;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}


	class ViewHolder {
		TextView title, symbol, sellingRate;
		Button changeRate;
		LinearLayout optionalLayout;
	}

	/**
	 * Scans lastPrices for the entry whose key equals treaty; an absent code or a null stored
	 * price does nothing. On a rise or a fall, the view gets the matching flash drawable, stopped
	 * before start so a running flash restarts, and the new price replaces the stored one. An
	 * equal price leaves both the view and the map unchanged.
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
