/*
 * Shows economic forecast entries as list rows with the usual recycle pattern. A row is inflated
 * once and its views are cached in a holder kept as the view's tag. bindView then copies the
 * entry's date, country, content, and old, predicted and published values into whichever of those
 * views exist.
 */
package me.gold.day.android.adapter2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.List;

import cn.calrenor.day.model.ResourceIds;
import me.gold.day.android.ui.liveroom.common.entity.ForecastData;

public class ForecastAdapter extends ArrayAdapter<ForecastData> {

	/**
	 * Same list passed to the superclass; getView reads entries from it by position.
	 */
	List<ForecastData> items;

	Context context;

	public ForecastAdapter(Context context, int textViewResourceId,
			List<ForecastData> objects) {
		super(context, textViewResourceId, objects);
		items = objects;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ForecastViewHolder holder;
		if (convertView == null) {
			// Inflated only when there is no recycled row; otherwise the holder from getTag is
			// reused.
			convertView = View.inflate(context,
					ResourceIds.LayoutRes.item_news_data, null);
			holder = new ForecastViewHolder();
			holder.time = (TextView) convertView
					.findViewById(ResourceIds.IdRes.news_time);
			holder.country = (TextView) convertView
					.findViewById(ResourceIds.IdRes.news_country);
			holder.title = (TextView) convertView
					.findViewById(ResourceIds.IdRes.news_title);
			holder.valueFor = (TextView) convertView
					.findViewById(ResourceIds.IdRes.news_value_for);
			holder.valueExpected = (TextView) convertView
					.findViewById(ResourceIds.IdRes.news_value_expected);
			holder.valueNow = (TextView) convertView
					.findViewById(ResourceIds.IdRes.news_value_now);
			holder.ratingBar = (RatingBar) convertView
					.findViewById(ResourceIds.IdRes.ratingbar);
			convertView.setTag(holder);
		} else {
			holder = (ForecastViewHolder) convertView.getTag();
		}

		final ForecastData news = items.get(position);
		bindView(holder, news, position);

		return convertView;
	}

	void bindView(ForecastViewHolder holder, final ForecastData news, int i) {
		// Date and time are joined with two spaces; a null part appears as the text "null" through
		// string concatenation.
		if (holder.time != null) {
			holder.time.setText((news.getZtDate()+"  "+news.getZtTime()));
		}
		// These values go to setText unchanged, with no fallback, so each view shows exactly what
		// its getter returns.
		if (holder.country != null) {
			holder.country.setText(news.getCountry());
		}
		if (holder.title != null) {
			holder.title.setText(news.getContent());
		}

		if (holder.valueFor != null) {
			holder.valueFor.setText(news.getOldvalue());
		}
		if (holder.valueExpected != null) {
			holder.valueExpected.setText(news.getPredict());
		}
		if (holder.valueNow != null) {
			holder.valueNow.setText(news.getPublished());
		}
	}

	class ForecastViewHolder {
		TextView time, country, title, valueFor, valueExpected, valueNow;
		RatingBar ratingBar;
	}

}
