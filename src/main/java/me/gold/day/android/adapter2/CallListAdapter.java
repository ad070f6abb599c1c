/*
 * Binds a list of call records to rows. getView inflates a row once, caches its eleven text views
 * in a holder stored as the view's tag, and reuses that holder for recycled rows. bindView then
 * fills each view that is present from the record at that position: it falls back to an empty
 * string or "0" for missing values, formats the creation time and colours the trade direction.
 */
package me.gold.day.android.adapter2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.Date;
import java.util.List;

import cn.calrenor.day.model.ResourceIds;
import me.gold.day.android.ui.liveroom.common.entity.CallList;
import me.gold.day.android.ui.liveroom.util.DateUtil;
import me.gold.day.android.ui.liveroom.util.StringUtils;

public class CallListAdapter extends ArrayAdapter<CallList> {

	/**
	 * Same list handed to the superclass; getView reads the row's record from it by position.
	 */
	List<CallList> calls;

	Context context;

	public CallListAdapter(Context context, int textViewResourceId,
			List<CallList> objects) {
		super(context, textViewResourceId, objects);
		calls = objects;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CallViewHolder holder;
		// A null convertView means there is no row to recycle, so the layout is inflated and its
		// views are looked up once; later rows reuse the holder from getTag instead of calling
		// findViewById again.
		if (convertView == null) {
			convertView = View.inflate(context,
					ResourceIds.LayoutRes.item_news_call_list, null);
			holder = new CallViewHolder();
			holder.number = (TextView) convertView
					.findViewById(ResourceIds.IdRes.news_call_number);
			holder.name = (TextView) convertView
					.findViewById(ResourceIds.IdRes.news_call_name);
			holder.type = (TextView) convertView
					.findViewById(ResourceIds.IdRes.news_name_type);
			holder.direction = (TextView) convertView
					.findViewById(ResourceIds.IdRes.news_direction);
			holder.price = (TextView) convertView
					.findViewById(ResourceIds.IdRes.news_price);
			holder.stopProfitPrice = (TextView) convertView
					.findViewById(ResourceIds.IdRes.news_price_stop_profit);
			holder.profitValue = (TextView) convertView
					.findViewById(ResourceIds.IdRes.news_profit_value);
			holder.stopPrice = (TextView) convertView
					.findViewById(ResourceIds.IdRes.news_price_stop);
			holder.profitCount = (TextView) convertView
					.findViewById(ResourceIds.IdRes.news_profit_count);
			holder.note = (TextView) convertView
					.findViewById(ResourceIds.IdRes.news_call_note);
			holder.time = (TextView) convertView
					.findViewById(ResourceIds.IdRes.news_call_time);
			convertView.setTag(holder);
		} else {
			holder = (CallViewHolder) convertView.getTag();
		}

		final CallList news = calls.get(position);
		bindView(holder, news, position);

		return convertView;
	}

	void bindView(CallViewHolder holder, final CallList news, int i) {
		// Each view is checked for null because findViewById returns null when the inflated layout
		// lacks that id; a missing view is simply skipped.
		if (holder.number != null) {
			holder.number.setText(StringUtils.valueOrDefault(news.getTitle(), ""));
		}
		if (holder.time != null) {
			try {
				// getCreateTime is read as epoch milliseconds. Any failure while formatting is
				// logged and leaves the time blank, so one bad record does not break the list.
				String time = DateUtil.formatDate(new Date(news.getCreateTime()),
						"HH:mm yyyy-MM-dd");
				holder.time.setText(time);
			} catch (Exception e) {
				e.printStackTrace();
				holder.time.setText("");
			}
		}
		// Both the type view and the name view show the metal name.
		if (holder.type != null) {
			holder.type.setText(StringUtils.valueOrDefault(news.getMetalName(), ""));
		}
		if (holder.name != null) {
			holder.name.setText(StringUtils.valueOrDefault(news.getMetalName(), ""));
		}
		if (holder.direction != null) {
			// Operation code 1 shows the buy label in red; every other value, including 0, shows
			// the sell label in blue.
			if (news.getOperation() == 1) {
				holder.direction.setText("买进");
				holder.direction.setTextColor(context.getResources().getColor(
						ResourceIds.ColorRes.red));
			} else {
				holder.direction.setText("卖出");
				holder.direction.setTextColor(context.getResources().getColor(
						ResourceIds.ColorRes.blue));
			}
		}
		if (holder.price != null) {
			holder.price.setText(StringUtils.valueOrDefault(
					news.getOperationPrice(), ""));
		}
		if (holder.stopProfitPrice != null) {
			holder.stopProfitPrice.setText(StringUtils.valueOrDefault(
					news.getStopProfitPrice(), ""));
		}
		// These three fall back to "0" instead of an empty string. The view named profitValue
		// shows profit points, stopPrice shows the stop-loss price and profitCount shows loss
		// points.
		if (holder.profitValue != null) {
			holder.profitValue.setText(StringUtils.valueOrDefault(news.getProfitPoints(), "0"));
		}
		if (holder.stopPrice != null) {
			holder.stopPrice.setText(StringUtils.valueOrDefault(news.getStopLossPrice(), "0"));
		}
		if (holder.profitCount != null) {
			holder.profitCount.setText(StringUtils.valueOrDefault(news.getLossPoints(), "0"));
		}
		if (holder.note != null) {
			// The remark, or an empty string when it is missing, is concatenated into the text, so the
			// note always carries the prefix, then the tip resource on a second, tab-indented line.
			holder.note.setText("备注: "+StringUtils.valueOrDefault(news.getRemark(), "")+"\n\t\t"+context.getResources().getString(ResourceIds.StringRes.call_list_note_tip));
		}
	}

	/**
	 * Caches the row's views so a recycled row is rebound without new lookups; any field may be
	 * null if its id is missing from the layout.
	 */
	class CallViewHolder {
		TextView number, name, type, direction, price, stopProfitPrice,
				profitValue, stopPrice, profitCount, note, time;
	}

}
