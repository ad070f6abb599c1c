/*
 * Shows articles as rows with an author avatar, author name, cover image, date, title and an
 * optional summary. Images are fetched through the supplied ImageLoader, with one option set built
 * for avatars and another for covers, both created in the constructor. setData either replaces or
 * extends the list before redrawing.
 */
package me.gold.day.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calrenor.day.entity.Strategy;
import cn.calrenor.day.model.ResourceIds;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import me.gold.day.android.image.ImageOptions;
import me.gold.day.android.ui.liveroom.common.AppConfig;
import me.gold.day.android.ui.liveroom.util.StringUtils;
import me.gold.day.android.view.CircleImageView;

public class StrategyAdapter extends BaseAdapter {
	/**
	 * Owned list; the constructor and setData copy the given elements in, so later changes to the
	 * caller's list do not show.
	 */
	private List<Strategy> strategies = new ArrayList<Strategy>();
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private Context context;
	private DisplayImageOptions imageOptions;
	private DisplayImageOptions personImageOptions;

	@Override
	public Object getItem(int position) {
		return getStrategy(position);
	}

	public StrategyAdapter(Context context,
			List<Strategy> strategies, ImageLoader imageLoader) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.imageLoader = imageLoader;
		initImageOptions();
		if (strategies != null) {
			this.strategies.addAll(strategies);
		}

	}

	/**
	 * Must run before any getView, since displayImage reads both option sets; the constructor
	 * calls it before copying data.
	 */
	public void initImageOptions() {
		this.personImageOptions = ImageOptions.createOptions(context,
				ResourceIds.DrawableRes.liveroom_icon_person);
		this.imageOptions = ImageOptions.createOptions(context, AppConfig.getDefaultImageRes(context, true));
	}

	/**
	 * Example: with 10 rows, setData(list of 5, false) gives 15 rows and setData(list of 5, true)
	 * gives 5; a null list with true just empties the adapter.
	 */
	public void setData(List<Strategy> strategies, boolean isClearOld) {
		if (isClearOld) {
			this.strategies.clear();
		}

		if (strategies != null) {
			this.strategies.addAll(strategies);
		}
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return strategies.size();
	}

	public Strategy getStrategy(int position) {
		return strategies.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated without a parent, so layout parameters on the root of the row layout are
			// not applied.
			convertView = inflater.inflate(
					ResourceIds.LayoutRes.item_strategy, null);
			holder = new ViewHolder();
			holder.userIcon = (CircleImageView) convertView
					.findViewById(ResourceIds.IdRes.user_icon);
			holder.image = (ImageView) convertView
					.findViewById(ResourceIds.IdRes.image);
			holder.title = (TextView) convertView
					.findViewById(ResourceIds.IdRes.title);
			holder.content = (TextView) convertView
					.findViewById(ResourceIds.IdRes.content);
			holder.nickname = (TextView) convertView
					.findViewById(ResourceIds.IdRes.nicknametv);
			holder.time = (TextView) convertView.findViewById(ResourceIds.IdRes.time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Strategy strategy = strategies.get(position);
		// Images are requested on every bind, so a recycled row's views get the new article's
		// images instead of the old ones.
		this.imageLoader.displayImage(strategy.getAuthor_pic(), holder.userIcon,
				personImageOptions);
		// The nickname view may be absent from the layout, so it is filled only when found, with
		// the empty string as the default.
		if (holder.nickname != null) {
			holder.nickname.setText(StringUtils.valueOrDefault(strategy.getAuthor(), ""));
		}
		this.imageLoader.displayImage(strategy.getImage_url(), holder.image,
				imageOptions);
		holder.time.setText(strategy.getArticle_date());
		String content = strategy.getSummary();
		// A summary that is null or only whitespace hides the view; the other branch sets it
		// visible again, because a recycled row may have been hidden.
		if (content == null || content.trim().length() == 0) {
			holder.content.setVisibility(View.GONE);
		} else {
			holder.content.setVisibility(View.VISIBLE);
			holder.content.setText(content);
		}
		holder.title.setText(strategy.getArticle_title());
		return convertView;
	}

	class ViewHolder {
		CircleImageView userIcon;
		ImageView image;
		TextView title, content, nickname, time;
	}

}
