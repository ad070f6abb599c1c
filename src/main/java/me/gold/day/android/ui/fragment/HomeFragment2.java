/*
 * Builds the home page used when news is off: a pull-to-refresh list whose two headers are an
 * auto-scrolling event banner and a row of three hot products, followed by analyst rows with
 * follow buttons. Creating the view loads the banner once and sets needRefresh, so the first time
 * the page becomes visible it starts a pull-down load of the analysts. While visible, message 0 is
 * sent to refreshHandler, and OptionalsRefreshTask sends it again after the configured interval;
 * hiding removes that message and stops the banner. AnalystTask and the pull callbacks share page
 * and isRefreshing, which decide whether a result replaces or extends the list.
 */
package me.gold.day.android.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.calrenor.day.config.AppSettings;
import cn.calrenor.day.dao.UserInfoDao;
import cn.calrenor.day.entity.AnalystInfo;
import cn.calrenor.day.entity.MyEventInfo;
import cn.calrenor.day.entity.Optional;
import cn.calrenor.day.entity.TempObject;
import cn.calrenor.day.entity.response.CommonResponse;
import cn.calrenor.day.entity.response.CommonResponse4List;
import cn.calrenor.day.entity.trude.UserInfo;
import cn.calrenor.day.format.DensityUtil;
import cn.calrenor.day.model.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.gold.day.android.base.BaseActivity;
import me.gold.day.android.base.BaseFragment;
import me.gold.day.android.c.DataUtils;
import me.gold.day.android.c.QuoteConfig;
import me.gold.day.android.image.ImageOptions;
import me.gold.day.android.pulltorefresh.PullToRefreshBase;
import me.gold.day.android.pulltorefresh.PullToRefreshListView;
import me.gold.day.android.service.NewsDataHelper;
import me.gold.day.android.service.UserService;
import me.gold.day.android.tools.DialogUtils;
import me.gold.day.android.tools.ViewCache;
import me.gold.day.android.ui.liveroom.util.StringUtils;
import me.gold.day.android.view.AutoScrollViewPager;

/**
 * Home without news: banner, hot products refreshed every few seconds while shown, and the
 * analysts ("大神") the user can follow, paged by pull-up.
 */
public class HomeFragment2 extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView> {

	/** Set when a follow changes on another screen; the list reloads when this page shows again. */
	public static boolean needRefresh = false;

	/**
	 * Set in onAttach to the host activity, so it is ready before onCreateView and every task use
	 * it.
	 */
	Context context;
	/** Only the login state is read from it. */
	UserInfoDao optionalDao;
	/**
	 * Read again from optionalDao each time the page shows; the analyst and follow requests send
	 * whatever it holds at that moment.
	 */
	UserInfo userInfo;

	PullToRefreshListView pullListView;
	ListView listView;
	AnalystAdapter adapter;
	AutoScrollViewPager bannerPager;
	private View hotOptionalsView;
	/**
	 * One dot per banner page in the same order, so a page position indexes its dot directly.
	 */
	private List<View> dotViews = new ArrayList<View>();
	/**
	 * The single dot marked selected; the page listener clears it before marking the next one.
	 */
	private View selectedDot;

	/**
	 * The next analyst page to request: reset to 1 by a pull-down and advanced only when a request
	 * returns rows.
	 */
	private int page = 1;
	/**
	 * True for a pull-down and false for a pull-up; tells AnalystTask whether to clear the list
	 * before adding rows.
	 */
	private boolean isRefreshing = false;
	/**
	 * Mirrors onVisibilityChanged so that OptionalsRefreshTask stops rescheduling once the page is
	 * hidden.
	 */
	private boolean visible = false;
	Handler refreshHandler = new RefreshHandler(this);
	ImageLoader imageLoader;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.frag_home2, null);
		imageLoader = ImageLoader.getInstance();
		optionalDao = new UserInfoDao(context);

		pullListView = (PullToRefreshListView) rootView.findViewById(R.id.pull_refresh_list);
		pullListView.setPullLoadEnabled(true);
		pullListView.setPullRefreshEnabled(true);
		pullListView.setOnRefreshListener(this);
		listView = pullListView.getRefreshableView();

		View bannerView = View.inflate(context, R.layout.header_home_pager, null);
		bannerPager = (AutoScrollViewPager) bannerView.findViewById(R.id.autoViewPager);
		// Headers are added before setAdapter: the banner comes first, then the hot-product row,
		// and analyst rows follow both.
		listView.addHeaderView(bannerView);

		hotOptionalsView = View.inflate(context, R.layout.home_hot_opt, null);
		LinearLayout hotLayout = (LinearLayout) hotOptionalsView.findViewById(R.id.lin_hot_optionals);
		// Exactly three equal-width slots (width 0, weight 1); showHotOptionals fills no more than
		// this many.
		for (int i = 0; i < 3; i++) {
			View item = View.inflate(context, R.layout.header_item_option, null);
			item.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
			item.setOnClickListener(new ProductClickListener(this));
			hotLayout.addView(item);
		}
		hotOptionalsView.findViewById(R.id.more_optionals).setOnClickListener(new MoreOptionalsClickListener(this));
		hotOptionalsView.findViewById(R.id.txt_tobe_cattle).setOnClickListener(new CattleEntryClickListener(this));
		listView.addHeaderView(hotOptionalsView);

		adapter = new AnalystAdapter(this, new ArrayList<AnalystInfo>());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new FollowItemClickListener(this));

		new BannerTask().execute();
		// Makes the first onVisibilityChanged(true) start a pull-down load, since the adapter
		// starts empty.
		needRefresh = true;
		return rootView;
	}

	@Override
	public void onVisibilityChanged(boolean isVisible) {
		super.onVisibilityChanged(isVisible);
		visible = isVisible;
		if (isVisible) {
			userInfo = optionalDao.getUserInfo();
			// Starts the hot-product refresh at once; OptionalsRefreshTask keeps posting this
			// message while the page stays visible.
			refreshHandler.sendEmptyMessage(0);
			bannerPager.startAutoScroll();
			if (needRefresh) {
				needRefresh = false;
				// Cleared before refreshing, so one change on another screen causes one reload
				// rather than one per show.
				pullListView.doPullRefreshing(false, 20L);
			}
		} else {
			// Drops a pending tick; a task already running still finishes but does not reschedule,
			// because visible is now false.
			refreshHandler.removeMessages(0);
			bannerPager.stopAutoScroll();
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		isRefreshing = true;
		// A pull-down always restarts from the first page.
		page = 1;
		new AnalystTask().execute();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// page already holds the number after the last page loaded: after page 1 loads, page is 2
		// and this requests page 2.
		isRefreshing = false;
		new AnalystTask().execute();
	}

	void showCancelFollowDialog(AnalystInfo item) {
		// The message names the analyst; confirming hands the item to CancelFollowDialogListener,
		// and the negative button has no listener.
		DialogUtils.createConfirmDialog(context, "提示信息", "您确定要取消对" + item.getNickName() + "的跟单？", "确定", "取消",
				new CancelFollowDialogListener(this, item), null).show();
	}

	void showBanner(List<MyEventInfo> events) {
		List<View> views = new ArrayList<View>();
		for (int i = 0; i < events.size(); i++) {
			views.add(View.inflate(context, R.layout.header_home_pager_item, null));
		}
		bannerPager.setAdapter(new BannerPagerAdapter(this, views, events));
		bannerPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Works because dotViews and the pages are built from the same count, so every
				// position has a dot.
				selectedDot.setSelected(false);
				selectedDot = dotViews.get(position);
				selectedDot.setSelected(true);
			}
		});
		// The dot row sits beside the pager in the banner header, so it is found through the
		// pager's parent.
		LinearLayout dotLayout = (LinearLayout) ((View) bannerPager.getParent()).findViewById(R.id.dotlayout);
		dotLayout.removeAllViews();
		dotViews.clear();
		// Dots are squares of this size with half of it as left and right margin; with integer
		// division a size of 15 px gives 7 px on each side.
		int dotSize = DensityUtil.dip2px(context, 5);
		for (int i = 0; i < views.size(); i++) {
			TextView dot = new TextView(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotSize, dotSize);
			params.setMargins(dotSize / 2, 0, dotSize / 2, 0);
			dot.setLayoutParams(params);
			dot.setBackgroundResource(R.drawable.find_top_dot_bg);
			dot.setOnClickListener(new PageClickListener(this, i));
			dotLayout.addView(dot);
			dotViews.add(dot);
		}
		// Needs at least one event, otherwise get(0) throws; BannerTask only calls this with a
		// non-empty list.
		selectedDot = dotViews.get(0);
		selectedDot.setSelected(true);
		bannerPager.startAutoScroll();
	}

	void showHotOptionals(List<Optional> optionals) {
		LinearLayout layout = (LinearLayout) hotOptionalsView.findViewById(R.id.lin_hot_optionals);
		// Fills min(list size, 3) slots; slots past the end of the list keep what they showed
		// before.
		for (int i = 0; i < optionals.size() && i < layout.getChildCount(); i++) {
			View item = layout.getChildAt(i);
			Optional optional = optionals.get(i);
			// The tag carries the shown Optional to the slot's tap listener.
			item.setTag(optional);
			// Futures measure change from getLastClear, other types from getClosed.
			String closed = QuoteConfig.TYPE_FUTURES.equals(optional.getType()) ? optional.getLastClear() : optional.getClosed();
			String text = "--";
			int color = getResources().getColor(R.color.color_opt_eq);
			// When either price is missing the slot shows "--" in the neutral color.
			if (!TextUtils.isEmpty(optional.getNewest()) && !TextUtils.isEmpty(closed)) {
				double change = Double.parseDouble(optional.getNewest()) - Double.parseDouble(closed);
				// For example newest 102 and base 100 give change 2 and 2 * 100 / 100 = 2, shown
				// as format(2) + "/" + format(2) + "%".
				text = DensityUtil.format(change) + "/" + DensityUtil.format(change * 100.0 / Double.parseDouble(closed)) + "%";
				// A change of exactly zero takes the rising color.
				color = getResources().getColor(change >= 0 ? R.color.color_opt_gt : R.color.color_opt_lt);
			}
			((TextView) item.findViewById(R.id.head_optional_name)).setText(StringUtils.valueOrDefault(optional.getTitle(), ""));
			TextView priceView = (TextView) item.findViewById(R.id.head_optional_price);
			priceView.setText(StringUtils.valueOrDefault(optional.getNewest(), "--"));
			priceView.setTextColor(color);
			TextView percentView = (TextView) item.findViewById(R.id.head_optional_precent);
			percentView.setText(text);
			percentView.setTextColor(color);
		}
	}

	/** One banner page per event; a tap opens the event's target. */
	static class BannerPagerAdapter extends PagerAdapter {
		final HomeFragment2 fragment;
		final List<View> views;
		final List<MyEventInfo> events;

		BannerPagerAdapter(HomeFragment2 owner, List<View> views, List<MyEventInfo> events) {
			this.fragment = owner;
			this.views = views;
			this.events = events;
		}

		@Override
		public int getCount() {
			// One page per pre-inflated view, and showBanner made one view per event.
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages match by identity, because instantiateItem returns the page view itself as its
			// key.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The same view object always serves this position: it is added here, removed in
			// destroyItem, and its image is loaded again each time it returns.
			View view = views.get(position);
			container.addView(view);
			ImageView imageView = (ImageView) view.findViewById(R.id.item_img);
			fragment.imageLoader.displayImage(events.get(position).getImageUrl(), imageView,
					ImageOptions.createOptions(fragment.context, R.drawable.tjx_welcome));
			view.setOnClickListener(new EventClickListener(this, position));
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(views.get(position));
		}
	}

	/** The analyst rows with their follow buttons. */
	static class AnalystAdapter extends ArrayAdapter<AnalystInfo> {
		final HomeFragment2 fragment;
		/**
		 * Month-day hour:minute for the last operation; one instance per adapter, used only from
		 * getView.
		 */
		final SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

		AnalystAdapter(HomeFragment2 owner, List<AnalystInfo> items) {
			// Resource id 0 is never inflated, because getView is overridden and inflates
			// item_home_cattle itself.
			super(owner.context, 0, items);
			this.fragment = owner;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row keeps the previous analyst's values, so every field below is set on
			// each call.
			View view = convertView != null ? convertView : View.inflate(fragment.context, R.layout.item_home_cattle, null);
			AnalystInfo item = getItem(position);
			((TextView) ViewCache.findCachedView(view, R.id.cattle_summary_name)).setText(item.getNickName());
			TextView profit = ViewCache.findCachedView(view, R.id.mouth_profit);
			profit.setText(StringUtils.valueOrDefault(item.getIncomeRateStr(), "--"));
			// A negative income rate takes the falling color; zero and above take the rising one.
			profit.setTextColor(fragment.getResources().getColor(item.getIncomeRate() < 0 ? R.color.color_opt_lt : R.color.color_opt_gt));
			TextView wins = ViewCache.findCachedView(view, R.id.wins);
			wins.setText(StringUtils.valueOrDefault(item.getWinRateStr(), "--"));
			((TextView) ViewCache.findCachedView(view, R.id.storehouse_name)).setText(item.getGoodsName());
			((TextView) ViewCache.findCachedView(view, R.id.storehouse_createtime)).setText(item.getOperateDate() > 0
					? item.getOperateDateDesc() + " " + dateFormat.format(new Date(item.getOperateDate())) : "");
			// The extra icon shows only for type 2.
			ViewCache.findCachedView(view, R.id.cattle_summary_icon).setVisibility(item.getType() == 2 ? View.VISIBLE : View.GONE);
			ImageView avatar = ViewCache.findCachedView(view, R.id.cattle_summary_img);
			// An empty avatar URL shows the default picture directly; otherwise the same picture
			// is the placeholder while the image loads.
			if (TextUtils.isEmpty(item.getAvatarPic())) {
				avatar.setImageResource(R.drawable.me_icon_person);
			} else {
				fragment.imageLoader.displayImage(item.getAvatarPic(), avatar, ImageOptions.createOptions(fragment.context, R.drawable.me_icon_person));
			}
			Button follow = ViewCache.findCachedView(view, R.id.btn_gendan);
			// A subStatus of 1 means followed: the button says so and is drawn selected.
			follow.setText(item.getSubStatus() == 1 ? "已跟单" : "跟单");
			follow.setSelected(item.getSubStatus() == 1);
			follow.setTag(item);
			// A fresh listener on each bind, since a recycled button may have belonged to another
			// analyst.
			follow.setOnClickListener(new FollowClickListener(this, item));
			return view;
		}
	}

	class BannerTask extends AsyncTask<Void, Void, CommonResponse4List<MyEventInfo>> {
		@Override
		protected CommonResponse4List<MyEventInfo> doInBackground(Void... params) {
			return NewsDataHelper.getImageCarousel(context, "1");
		}

		@Override
		protected void onPostExecute(CommonResponse4List<MyEventInfo> response) {
			// Skips results that arrive after the fragment is detached, and keeps showBanner from
			// getting an empty list.
			if (isAdded() && response != null && response.getData() != null && response.getData().size() > 0) {
				showBanner(response.getData());
			}
		}
	}

	/** Refreshes the hot products, then again after the refresh interval while the page shows. */
	class OptionalsRefreshTask extends AsyncTask<Void, Void, List<Optional>> {
		@Override
		protected List<Optional> doInBackground(Void... params) {
			return DataUtils.fetchHotOptionals(context);
		}

		@Override
		protected void onPostExecute(List<Optional> optionals) {
			if (!isAdded()) {
				return;
			}
			if (optionals != null) {
				showHotOptionals(optionals);
			}
			// Reschedules only while shown and when no tick is pending, so a tick posted on
			// becoming visible and this one do not double the refresh rate.
			if (visible && !refreshHandler.hasMessages(0)) {
				refreshHandler.sendEmptyMessageDelayed(0, AppSettings.getInstance(context).getRefreshInterval());
			}
		}
	}

	/** One page of analysts: a pull-down reloads page 1, a pull-up appends the next page. */
	class AnalystTask extends AsyncTask<Void, Void, CommonResponse4List<AnalystInfo>> {
		@Override
		protected CommonResponse4List<AnalystInfo> doInBackground(Void... params) {
			return new UserService(context).getAnalystList(context, userInfo, page);
		}

		@Override
		protected void onPostExecute(CommonResponse4List<AnalystInfo> response) {
			if (!isAdded()) {
				return;
			}
			// Both indicators are ended, since the task does not record which pull started it.
			pullListView.onPullDownRefreshComplete();
			pullListView.onPullUpRefreshComplete();
			pullListView.setLastUpdatedLabel(lastUpdateFormat.format(new Date()));
			// A null response leaves both the list and page unchanged.
			if (response == null) {
				showMessage("网络连接失败！");
			} else if (response.getData() != null && response.getData().size() > 0) {
				// page moves on only when rows arrive, so an empty pull-up requests the same page
				// again next time.
				page++;
				if (isRefreshing) {
					adapter.clear();
				}
				adapter.addAll(response.getData());
			} else if (isRefreshing) {
				adapter.clear();
			}
		}
	}

	/** Follows an analyst (a paid one after FollowConfirmListener's confirmation). */
	class FollowTask extends AsyncTask<Void, Void, CommonResponse<TempObject>> {
		final AnalystInfo info;

		FollowTask(AnalystInfo info) {
			this.info = info;
		}

		@Override
		protected void onPreExecute() {
			((BaseActivity) getActivity()).showNetLoadingProgressDialog("");
		}

		@Override
		protected CommonResponse<TempObject> doInBackground(Void... params) {
			// Sends the current userInfo, type 1 and the analyst's userId as text.
			return new UserService(context).addSubscription(context, userInfo, 1, info.getUserId() + "");
		}

		@Override
		protected void onPostExecute(CommonResponse<TempObject> result) {
			if (!isAdded()) {
				return;
			}
			((BaseActivity) getActivity()).hideNetLoadingProgressDialog();
			// A null result means no response came back.
			if (result == null) {
				showMessage("跟单失败，请稍候再试");
			} else if (result.isSuccess()) {
				showMessage("跟单成功");
				// Changes the shared list item in place; notifyDataSetChanged re-binds its row, so
				// the button then shows it as followed.
				info.setSubStatus(1);
				adapter.notifyDataSetChanged();
			} else {
				showMessage(StringUtils.valueOrDefault(result.getErrorInfo(), "操作失败！"));
			}
		}
	}
}
