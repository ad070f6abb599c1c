/*
 * Shows a pull-to-refresh news list that loads pages of nine items on a background task. Pulling
 * down sets isRefresh and fetches from position 0. Pulling up clears it and fetches from the
 * adapter's current count. showResult then passes the loaded list and isRefresh to the adapter.
 * newsList is written by the background load and read on the UI thread. The "key_macro_hot"
 * preference holds the last update time shown in the list header. The source id from AppSettings
 * picks both the list URL and the NewsService parser.
 */
package me.gold.day.android.ui.fragment.news;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import cn.calrenor.day.config.AppSettings;
import cn.calrenor.day.entity.NewsInfo;
import cn.calrenor.day.net.NewsService;
import cn.calrenor.day.res.R;

import java.util.Date;
import java.util.List;

import me.gold.day.android.adapter.NewsInfoAdapter;
import me.gold.day.android.base.BaseFragment;
import me.gold.day.android.pulltorefresh.PullToRefreshBase;
import me.gold.day.android.pulltorefresh.PullToRefreshListView;
import me.gold.day.android.tools.ErrorToastUtil;
import me.gold.day.android.ui.liveroom.common.PrefsUtil;

public class HotNewsFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView>{

	public final static String TAG = "MacroHotFragment";
	private PullToRefreshListView refreshList;
	private ListView listView;
	/**
	 * Package-private so HotItemClickListener can look up the clicked row.
	 */
	NewsInfoAdapter adapter;
	private List<NewsInfo> newsList;
	private String category;
	/**
	 * True for a pull-down reload, false for a pull-up next page. It is set on the UI thread
	 * before the task starts and read by the task both when building the URL and when updating the
	 * adapter.
	 */
	boolean isRefresh = true;

	public static HotNewsFragment newInstance(Bundle bundle){
		HotNewsFragment fragment = new HotNewsFragment();
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_global_news, null);
		initViews(rootView);
		return rootView;
	}

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

	public void initViews(View rootView) {
        refreshList = (PullToRefreshListView) rootView.findViewById(R.id.list_view);
        refreshList.setOnRefreshListener(this);
		refreshList.setPullLoadEnabled(true);
		listView = refreshList.getRefreshableView();
		listView.setDividerHeight(0);
		// newsList has not been loaded yet here; rows reach the adapter through updateNews once
		// the first task finishes.
		adapter = new NewsInfoAdapter(getActivity(), newsList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new HotItemClickListener(this));
		long currentTime = System.currentTimeMillis();
		refreshList.setLastUpdatedLabel(currentTime+"");
		PrefsUtil.putLong(getActivity(), "key_macro_hot", currentTime);
		// Starts a refresh from code so the first page loads without the user pulling.
		refreshList.doPullRefreshing(false,20);
	}

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    	// The header shows the time of the last successful load; if none was saved, the current
    	// time is used.
    	String label = dateFormat.format(new Date(PrefsUtil.getLong(getActivity(), "key_macro_hot",
                System.currentTimeMillis())));
        refreshList.setLastUpdatedLabel(label);
        isRefresh = true;
        new HotNewsLoadTask().execute("");
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        isRefresh = false;
        new HotNewsLoadTask().execute("");
    }
    
	class HotNewsLoadTask extends AsyncTask<String, Void, String>{

		@Override
		protected String doInBackground(String... params) {
			return loadNews(params);
		}

		@Override
		protected void onPostExecute(String result) {
			showResult(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		protected String loadNews(String... params){
			String result = null;
			NewsService service = new NewsService(getActivity());
			try {
				int type = AppSettings.getInstance(getActivity()).getSourceId();
				// Pull-up continues after the rows already shown. For example, with 18 rows the
				// URL asks for startPos=18&count=9, while pull-down forces startPos=0.
				int position = adapter.getCount();
				if(isRefresh){
					position = 0;
				}
				// API type 9 reads the oil news list, any other type the headlines
				if(type == 9){
					// Only the literal "startPos=0" substring is replaced, so the offset lands in
					// the query and count stays 9.
					String newsListUrl = "http://mobile.news-feed.example/news/oil/list?startPos=0&count=9".
							replace("startPos=0", "startPos=" + position);
					newsList = service.loadNewsFeed(newsListUrl);
				}else{
					String newsListUrl = "http://mobile.news-feed.example/news/headline/list?startPos=0&count=9".
							replace("startPos=0", "startPos=" + position);
					newsList = service.loadNodeNews(newsListUrl);
				}
				// A null or empty list leaves result null, which showResult treats like "ERROR"
				// and answers with the failure toast.
				if (newsList != null && !newsList.isEmpty()) {
					result = "SUCCESS";
				}
			} catch (Exception e) {
				ErrorToastUtil.showError(getActivity(), null, e);
				// Any exception, including a parse failure, ends the load with "ERROR".
				result = "ERROR";
			}
			return result;
		}
		
		protected void showResult(String result) {
			super.onPostExecute(result);
			// The task can finish after the fragment is detached; the view and adapter updates run
			// only while it is still added.
			if(HotNewsFragment.this.isAdded()){
				// Both indicators are completed, so whichever pull started the task is ended.
				refreshList.onPullDownRefreshComplete();
				refreshList.onPullUpRefreshComplete();
				if ("SUCCESS".equalsIgnoreCase(result)) {
					// isRefresh is passed so the adapter can tell a reload from a next page.
					adapter.updateNews(newsList, isRefresh);
					// The success time is saved, so the next pull-down header shows when the list
					// was last filled.
					PrefsUtil.putLong(getActivity(), "key_macro_hot", System.currentTimeMillis());
					refreshList.setLastUpdatedLabel(dateFormat.format(new Date()));
				} else {
					Toast.makeText(getActivity(), "网络连接失败！", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

}
