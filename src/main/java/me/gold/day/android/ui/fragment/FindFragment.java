/*
 * Shows the discovery tab: a pull-to-refresh list of entries under a header that holds an
 * auto-scrolling image banner with indicator dots. onCreateView inflates the layout, and initViews
 * wires the list and starts a pull refresh, which runs LoadEventsTask. Its background step fetches
 * banner events into topEvents and builds the list items; its UI step fills the banner through
 * showTopEvents and refills the list adapter. showTopEvents rebuilds the shared bannerPager, dots
 * and selectedDot state, PageChangeListener and DotClickListener keep the dots in step with the
 * pager, and onVisibilityChanged starts or stops auto-scroll. The hidden flag is saved in
 * onSaveInstanceState and reapplied in onCreate after recreation.
 */
package me.gold.day.android.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.calrenor.day.entity.EventInfo;
import cn.calrenor.day.entity.MyEventInfo;
import cn.calrenor.day.entity.response.CommonResponse4List;
import cn.calrenor.day.format.DensityUtil;
import cn.calrenor.day.model.ResourceIds;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.gold.day.android.base.BaseFragment;
import me.gold.day.android.helper.FindItemFactory;
import me.gold.day.android.image.ImageOptions;
import me.gold.day.android.pulltorefresh.PullToRefreshBase;
import me.gold.day.android.pulltorefresh.PullToRefreshListView;
import me.gold.day.android.service.NewsDataHelper;
import me.gold.day.android.tools.ViewCache;
import me.gold.day.android.ui.liveroom.common.AppConfig;
import me.gold.day.android.ui.liveroom.common.LogUtil;
import me.gold.day.android.ui.liveroom.common.PrefsUtil;
import me.gold.day.android.ui.liveroom.util.DateUtil;
import me.gold.day.android.view.AutoScrollViewPager;

public class FindFragment extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener<ListView> {

	public static final String TAG = "FindFragment";
	/**
	 * Set in onAttach and null before it; used by the adapter, the load task and both click
	 * listeners for resources, statistics and intents.
	 */
	Context context = null;

	/**
	 * Auto-scroll period in milliseconds passed to bannerPager.setInterval, so 5000 turns a page
	 * every 5 seconds.
	 */
	long interval = 5000;

	EventAdapter adapter;
	ListView listView;
	/**
	 * Null until onCreateView; findChildView and onVisibilityChanged test it before touching
	 * views.
	 */
	View rootView = null;
	/**
	 * 发现banner 数据
	 */
	List<MyEventInfo> topEvents = null;

	/**
	 * 列表和头部
	 */
	private PullToRefreshListView refreshListView;
	View headerView = null;

	/**
	 * 轮播
	 */
	AutoScrollViewPager bannerPager = null;
	private ImageLoader imageLoader;

	/**
	 * 点
	 */
	private ArrayList<View> dots = new ArrayList<View>();
	/**
	 * Dot currently shown as selected; PageChangeListener deselects it before selecting the new
	 * one, so it must point into dots once a banner is shown.
	 */
	View selectedDot = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A non-null bundle only arrives on recreation; the flag written by onSaveInstanceState
		// decides whether to hide this fragment again.
		if (savedInstanceState != null) {
			// 重建后恢复隐藏状态
			LogUtil.logError(TAG, "onSaveInstanceState != null");
			if (savedInstanceState.getBoolean("isHidden")) {
				LogUtil.logError(TAG, "onSaveInstanceState != null && isHidden == true");
				getFragmentManager().beginTransaction().hide(this)
						.commit();
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		LogUtil.logError(TAG, "onSaveInstanceState");
		// The key must match the one read in onCreate.
		outState.putBoolean("isHidden", isHidden());
	}


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// rootView must be assigned before initViews, since findChildView returns null without it.
		rootView = inflater.inflate(ResourceIds.LayoutRes.fragmet_find, null);
		initViews();
		return rootView;
	}

	@Override
	public void onPause() {
		super.onPause();
		LogUtil.logError(TAG, "onPause");
	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtil.logError(TAG, "onResume");
	}

	@Override
	public void onVisibilityChanged(boolean isVisible) {
		super.onVisibilityChanged(isVisible);
		LogUtil.logError(TAG, "isVisible=" + isVisible);
		// bannerPager is only assigned in initViews, which runs after rootView is set, so this
		// check keeps visibility changes before view creation from reaching a null pager.
		if (rootView != null) {
			if(isVisible){
				bannerPager.startAutoScroll();
			}else{
				bannerPager.stopAutoScroll();
			}
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		LogUtil.logError(TAG, "isVisibleToUser=" + isVisibleToUser);
	}

	public View findChildView(int id) {
		if (rootView == null)
			return null;
		return rootView.findViewById(id);
	}

	public void initViews() {
		// 设置标题
		TextView title = (TextView) findChildView(ResourceIds.IdRes.tv_title);
		if (title != null)
			title.setText(getResources().getString(
					ResourceIds.StringRes.tab_main_find));

		imageLoader = ImageLoader.getInstance();

		// The pull-to-refresh list is assumed to be present in the layout; it is used without a
		// null check.
		refreshListView = (PullToRefreshListView) findChildView(ResourceIds.IdRes.pull_refresh_list);
		// 设置可下拉不可上拉
		refreshListView.setPullLoadEnabled(false);
		refreshListView.setPullRefreshEnabled(true);
		refreshListView.setOnRefreshListener(this);
		// Resource 0 is never used because getView inflates its own row layout; the list starts
		// empty and is filled by applyResult.
		adapter = new EventAdapter(context, 0, new ArrayList<EventInfo>());
		listView = refreshListView.getRefreshableView();
		listView.setHeaderDividersEnabled(false);
		// Converts a 0.5 dp divider height to pixels for this screen's density.
		listView.setDividerHeight(DensityUtil.dip2px(getActivity(), 0.5f));
		Drawable drawable = this.getResources().getDrawable(ResourceIds.DrawableRes.app_common_list_divider);
		listView.setDivider(drawable);

		headerView = View.inflate(getActivity(), ResourceIds.LayoutRes.find_item_head_view, null);
		bannerPager = (AutoScrollViewPager) headerView.findViewById(ResourceIds.IdRes.autoViewPager);
		// The banner header becomes list position 0, which is why ItemClickListener2 skips
		// positions below getHeaderViewsCount.
		listView.addHeaderView(headerView);
		listView.setAdapter(adapter);

		long currTime = System.currentTimeMillis();
		refreshListView.setLastUpdatedLabel(DateUtil.formatDate(new Date(currTime), "yyyy-MM-dd HH:mm"));
		listView.setOnItemClickListener(new ItemClickListener2(this));
		//加载
		refreshListView.doPullRefreshing(true, 0L);
	}

	/**
	 * items is the same list given to ArrayAdapter, so the clear and add calls in applyResult
	 * change what getView reads.
	 */
	class EventAdapter extends ArrayAdapter<EventInfo> {

		List<EventInfo> items;

		public EventAdapter(Context context, int resource,
				List<EventInfo> objects) {
			super(context, resource, objects);
			items = objects;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so bindView has to reset every view it changes rather than rely
			// on a fresh layout.
			if (convertView == null) {
				convertView = View.inflate(context,
						ResourceIds.LayoutRes.item_find_frag_list, null);
			}
			bindView(convertView, items.get(position), position);
			return convertView;
		}

		void bindView(View convertView, EventInfo data, int position) {
			TextView titleText = ViewCache.findCachedView(convertView, ResourceIds.IdRes.title);
			ImageView iconImg = ViewCache.findCachedView(convertView, ResourceIds.IdRes.img);
			TextView subTitleText = ViewCache.findCachedView(convertView, ResourceIds.IdRes.subtitle);

			final ImageView noticeFlag = ViewCache.findCachedView(convertView,ResourceIds.IdRes.notice_flag);

			if (titleText != null)
				titleText.setText(data.getTitle());
			if (subTitleText != null)
				subTitleText.setText(data.getSummary());
			// Only items with a positive type get an icon, taken from their drawable id.
			if (data.getItemTYpe() > 0)
				iconImg.setImageDrawable(getResources().getDrawable(data.getDrawableId()));
			// Hidden first so a recycled row that last showed a study item does not keep a visible
			// flag.
			if(noticeFlag != null){
				noticeFlag.setVisibility(View.GONE);
			}

			// 去学习，开课提醒显示
			if (data.getItemTYpe() == FindItemFactory.ITEM_TYPE_STUDY) {
				if (noticeFlag != null) {
					noticeFlag.setVisibility(View.VISIBLE);
				}
				// ItemClickListener2 stores the current time under this key when the study entry
				// is opened, so any value above the default 0 keeps the reminder hidden.
				long value = PrefsUtil.getLong(getActivity(),TAG,TAG,0L);
				if(value > 0){
					if (noticeFlag != null) {
						noticeFlag.setVisibility(View.GONE);
					}
				}
			}
		}
	}


    /**
     * 加载数据
     */
	class LoadEventsTask extends AsyncTask<String, Integer, List<EventInfo>> {

		@Override
		protected List<EventInfo> doInBackground(String... params) {
			return loadEvents(params);
		}

		@Override
		protected void onPostExecute(List<EventInfo> result) {
			applyResult(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Runs off the UI thread. A failed or null banner fetch leaves topEvents at its previous
		 * value, and the list items are still built and returned.
		 */
		protected List<EventInfo> loadEvents(String... params) {
			//更新顶部数据
			try {
				CommonResponse4List<MyEventInfo> resp = NewsDataHelper.getImageCarousel(context, "2");
                if (resp != null) {
					topEvents = resp.getData();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return FindItemFactory.getFindItems(context);
		}

		/**
		 * Runs on the UI thread; the isAdded check skips all view and resource work when the
		 * fragment has been detached before the task finished.
		 */
		protected void applyResult(List<EventInfo> result) {
			if(isAdded()){
				// Both indicators are reset so the list leaves its refreshing state whichever
				// direction started it.
				refreshListView.onPullDownRefreshComplete();
				refreshListView.onPullUpRefreshComplete();
				long currTime = System.currentTimeMillis();
				refreshListView.setLastUpdatedLabel(DateUtil.formatDate(new Date(currTime), "yyyy-MM-dd HH:mm"));
				super.onPostExecute(result);
				// 顶部数据
				View topPagerLayout = headerView.findViewById(ResourceIds.IdRes.topPagerLayout);
				// A null or empty banner list hides the whole banner area instead of showing an
				// empty pager.
				if (topEvents != null && topEvents.size() > 0) {
					if (topPagerLayout != null)
						topPagerLayout.setVisibility(View.VISIBLE);
					showTopEvents(topEvents);
				} else {
					if (topPagerLayout != null)
						topPagerLayout.setVisibility(View.GONE);
				}

				// Existing rows are replaced only by a non-empty result; a null or empty one keeps
				// the old rows and shows the network-problem toast.
				if (result != null && result.size() > 0) {
					adapter.clear();
					for (EventInfo data : result) {
						adapter.add(data);
					}
					adapter.notifyDataSetChanged();
				} else {
					Toast.makeText(
							context,
							context.getResources().getString(
									ResourceIds.StringRes.network_problem), Toast.LENGTH_SHORT).show();
				}
			}

		}
	}

	/**
	 * 上下拉刷新
	 * 
	 * @param refreshView
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 下拉刷新
		new LoadEventsTask().execute();
	}

	/**
	 * Pull-up loading is disabled in initViews, so this has no work to do.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 上拉载入
	}

	/**
	 * Builds one page view per event, installs a fresh adapter and rebuilds the dots to match;
	 * with 3 events there are 3 pages and 3 dots, and dot 0 is selected.
	 */
	void showTopEvents(List<MyEventInfo> events) {
		// Falls back to looking up the pager in the header when it has not been assigned.
		if (bannerPager == null)
			bannerPager = (AutoScrollViewPager) headerView.findViewById(ResourceIds.IdRes.autoViewPager);
		if (events != null && events.size() != 0) {
			List<View> views = new ArrayList<View>();
			for (int i = 0; i < events.size(); i++) {
				views.add(View.inflate(getActivity(), ResourceIds.LayoutRes.item_toppager_find, null));
			}
			bannerPager.setAdapter(new BannerPagerAdapter(views, events));
			bannerPager.startAutoScroll();
			bannerPager.setInterval(interval);
			bannerPager.setCurrentItem(0);
			bannerPager.setOnPageChangeListener(new PageChangeListener());
			// 加点
			LinearLayout dotLayout = (LinearLayout) headerView.findViewById(ResourceIds.IdRes.dotlayout);
			if (dotLayout != null) {
				dotLayout.setVisibility(View.VISIBLE);
				// Clearing both the layout and the list keeps a repeated refresh from appending a
				// second set of dots.
				dotLayout.removeAllViews();
				dots.clear();
				// Each dot is 5 dp square with 2 dp on each side, so the dots sit 9 dp apart.
				int dotW = DensityUtil.dip2px(getActivity(), 5f);
				int w = DensityUtil.dip2px(getActivity(), 2f);
				for (int i = 0; i < views.size(); i++) {
					final TextView dot = new TextView(getActivity());
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotW, dotW);
					params.setMargins(w, 0, w, 0);
					dot.setLayoutParams(params);
					dot.setBackgroundDrawable(getResources().getDrawable(ResourceIds.DrawableRes.find_top_dot_bg));
					dotLayout.addView(dot);
					dot.setOnClickListener(new DotClickListener(this, i));
					dots.add(dot);
				}
			}
			// The first dot is selected to match setCurrentItem(0) above.
			selectedDot = dots.get(0);
			selectedDot.setSelected(true);
		}
	}

	private class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// Maps the page position onto a dot index; for example, with 3 dots position 4 selects
			// dot 1.
			int p = position % dots.size();
			if (p < dots.size()) {
				selectedDot.setSelected(false);
				selectedDot = dots.get(p);
				selectedDot.setSelected(true);
			}
		}
	}

	/**
	 * Serves pre-inflated page views, one per event, and maps each position to an index by taking
	 * it modulo the event count. It relies on views and events having the same size, which
	 * showTopEvents guarantees by building one view per event.
	 */
	public class BannerPagerAdapter extends PagerAdapter {
		// 供点击监听访问所属的 fragment
		final FindFragment fragment = FindFragment.this;
		private List<View> views;
		List<MyEventInfo> events;

		public BannerPagerAdapter(List<View> vs, List<MyEventInfo> events) {
			this.views = vs;
			this.events = events;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the same view instance that instantiateItem added for this index.
			int p = position % events.size();
			container.removeView(views.get(p));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			int p = position % events.size();
			// Each time a page is instantiated its image is reloaded and its click listener
			// replaced. The view itself is returned as the page key, which isViewFromObject
			// compares by identity.
			container.addView(views.get(p), 0);
			View view = views.get(p);
			ImageView imageView = (ImageView) view.findViewById(ResourceIds.IdRes.item_img);
			final String imageUrl = events.get(p).getImageUrl();
			imageLoader.displayImage(imageUrl, imageView, ImageOptions.createOptions(getActivity(), AppConfig.getDefaultImageRes(getActivity(), true)));
			view.setOnClickListener(new BannerClickListener(this, p));
			return views.get(p);
		}

		@Override
		public int getCount() {
			// The count equals the number of views, which equals the number of events.
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}

}
