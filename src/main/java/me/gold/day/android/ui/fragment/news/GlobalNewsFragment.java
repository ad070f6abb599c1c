/*
 * Home news screen: a paged list of news items under a header that holds a ViewPager of slide
 * fragments. initViews puts the pager header on top of the list and starts a refresh right away.
 * Pull-down and pull-up both run NewsLoadTask, and the shared isRefresh flag tells the task
 * whether to fetch from the start or after the rows already loaded. On success, showNews passes
 * the page to the adapter and rebuilds the slide fragments from the banner list.
 */
package me.gold.day.android.ui.fragment.news;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import cn.calrenor.day.entity.NewsInfo;
import cn.calrenor.day.model.KeyValuePair;
import cn.calrenor.day.model.ResourceIds;
import cn.calrenor.day.net.NewsService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.gold.day.android.adapter.NewsInfoAdapter;
import me.gold.day.android.base.BaseFragment;
import me.gold.day.android.pulltorefresh.PullToRefreshBase;
import me.gold.day.android.pulltorefresh.PullToRefreshListView;
import me.gold.day.android.tools.ErrorToastUtil;
import me.gold.day.android.ui.liveroom.common.PrefsUtil;
import me.gold.day.android.widget.TabPagerAdapter;

/**
 * 首页资讯管理器
 */
public class GlobalNewsFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView> {
    public static final String TAG = "GlobalNewsFragment";
	private PullToRefreshListView refreshListView;
	private ListView newsListView;
	
	
	private NewsPagerAdapter pagerAdapter;

	/**
	 * Holds the latest fetched page, not the whole list. loadNews replaces it on each request
	 * before showNews hands it to the adapter.
	 */
	private List<NewsInfo> newsList = new ArrayList<NewsInfo>();
	/**
	 * Banner items, cached after the first non-empty fetch and cut to at most four.
	 */
	private List<NewsInfo> recommendNews;
	NewsInfoAdapter newsAdapter;
	/**
	 * Set by the pull callbacks before each task starts. It is read by loadNews to pick the page
	 * offset and by updateNews to replace or append rows.
	 */
	boolean isRefresh = true;
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private ViewPager viewPager;
    
   
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(ResourceIds.LayoutRes.fragment_global_news, null);
		initViews(view);
		return view;
	}

	public void initViews(View parent) {
		
		
		// The header is a separate view added to the list, which shifts every news row down by one
		// position. NewsItemClickListener corrects for that.
		View headTopView = LayoutInflater.from(GlobalNewsFragment.this.getActivity()).inflate(ResourceIds.LayoutRes.view_heand, null);
		viewPager = (ViewPager)headTopView.findViewById(ResourceIds.IdRes.view_pager);
		
		pagerAdapter = new NewsPagerAdapter(getChildFragmentManager(),TAG,fragments);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new PageChangeListener());
		
		refreshListView = (PullToRefreshListView) parent.findViewById(ResourceIds.IdRes.list_view);
		refreshListView.setOnRefreshListener(this);
		newsListView = refreshListView.getRefreshableView();
		newsListView.addHeaderView(headTopView);
		newsListView.setDividerHeight(0);

		newsAdapter = new NewsInfoAdapter(getActivity(), newsList);
		newsListView.setAdapter(newsAdapter);
		long now = System.currentTimeMillis();
		refreshListView.setLastUpdatedLabel(now + "");
		PrefsUtil.putLong(getActivity(), "key_global_news",now);
		
		// The first load starts here, right after the view is built, with the label set to the
		// current time.
		refreshListView.doPullRefreshing(false, 20);
		refreshListView.setPullLoadEnabled(true);
		
		newsListView.setOnItemClickListener(new NewsItemClickListener(this));
		
	}

	
	
	/*
	 * 幻灯片适配器
	 * */
	
	class NewsPagerAdapter extends TabPagerAdapter{
		
		private List<Fragment> fragments = new ArrayList<Fragment>();
		
		/**
		 * Copies the given fragments into its own list, so later changes to the caller's list show
		 * up only through setFragments.
		 */
		public NewsPagerAdapter(FragmentManager fm,String tag,List<Fragment> fragments){
			super(fm, tag);
			if(fragments!=null){
				this.fragments.addAll(fragments);
			}
		}
		
		public void setFragments(List<Fragment> fragments) {
			this.fragments.clear();
			if(fragments!=null){
				this.fragments.addAll(fragments);
			}
			// Needed so the ViewPager asks again for getCount and the new pages.
			this.notifyDataSetChanged();
		}

		@Override
		public Fragment getItem(int arg0) {
			return fragments.get(arg0);
		}
		@Override
		public int getCount() {
			return fragments.size();
		}
	}
	
	
	/*
	 * 滑动事件 
	 * */
	class PageChangeListener implements ViewPager.OnPageChangeListener {


		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			try {
				// Any exception is printed and ignored, for example a page that is not a
				// GlobalSlideFragment, or a slide whose view has not been created, so its
				// imageLoader is still null.
				GlobalSlideFragment fragment = (GlobalSlideFragment)pagerAdapter.getItem(position);
				fragment.reloadImage();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

	}
	
	
	
	
	

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		long now = System.currentTimeMillis();
		String label = dateFormat.format(new Date(PrefsUtil.getLong(getActivity(), "key_global_news",now)));
		refreshListView.setLastUpdatedLabel(label + "");
		isRefresh = true;
		new NewsLoadTask().execute("");
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		isRefresh = false;
		new NewsLoadTask().execute("");
	}

	class NewsLoadTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
		}

		@Override
		protected String doInBackground(String... params) {
			return loadNews(params);
		}
		
		@Override
		protected void onPostExecute(String result) {
			showNews(result);
		}
		
		protected String loadNews(String... params) {
			String result = null;
			NewsService newsService = new NewsService(getActivity());
			try {
				int start = 0;
				if(!isRefresh){
					// On a load-more, the offset is the number of rows already shown. For example,
					// 20 rows already shown request the page starting at 20.
					start = newsAdapter.getCount();
				}
				newsList = newsService.loadNewsPage(start);
				//幻灯片数据为空时才加载
				if(recommendNews==null || recommendNews.size()==0){
					recommendNews = newsService.loadBanners();
				}
				
				if(recommendNews!=null && recommendNews.size()>4){
					recommendNews = recommendNews.subList(0, 4);
				}
				
				// An empty or null page leaves result null, and showNews then reports it the same
				// way as a failure.
				if(newsList != null && !newsList.isEmpty()) {
					result = "SUCCESS";
				}
				
			} catch(KeyValuePair e) {
				ErrorToastUtil.showError(getActivity(), null, e);
				result = "ERROR";
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
		protected void showNews(String result) {
			super.onPostExecute(result);
			
			if (isAdded()) {
				refreshListView.onPullDownRefreshComplete();
				refreshListView.onPullUpRefreshComplete();
				// Anything other than "SUCCESS", including null and "ERROR", shows the
				// connection-failure toast.
				if("SUCCESS".equalsIgnoreCase(result)) {
					newsAdapter.updateNews(newsList, isRefresh);
					// The slides are rebuilt on every successful load, including load-more. Each
					// slide gets its index and the total so it can draw its own dot indicator.
					fragments.clear();
					if(recommendNews!=null && !recommendNews.isEmpty()){
						for(int i=0;i<recommendNews.size();i++){
							NewsInfo ni = recommendNews.get(i);
							String url = ni.getFile_managed_file_usage_uri();
							fragments.add(GlobalSlideFragment.newInstance(ni.getNid()+"",ni.getNode_title(),url,i,recommendNews.size()));
						}
					}
					
					pagerAdapter.setFragments(fragments);
					PrefsUtil.putLong(getActivity(), "key_global_news",System.currentTimeMillis());
					refreshListView.setLastUpdatedLabel(dateFormat.format(new Date()));
				} else {
					Toast.makeText(getActivity(), "网络连接失败！", Toast.LENGTH_SHORT).show();
				}
				
			}
		}
	}

}
