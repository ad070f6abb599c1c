/*
 * Shows a paged, pull-to-refresh list of main news items for the source id taken from AppSettings.
 * Pull-down and pull-up both run a NewsLoadTask, and the refreshing flag set just before decides
 * whether the task fetches page 1 or the page after the last loaded one. The background step
 * stores the fetched page in newsList and advances page only on a non-empty result. The UI-thread
 * step then hands newsList to the adapter. The prefs key key_main_news holds the last successful
 * load time, which is shown as the refresh label.
 */
package me.gold.day.android.ui.fragment.news;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import java.util.Date;
import java.util.List;

import cn.calrenor.day.config.AppSettings;
import cn.calrenor.day.model.ResourceIds;
import cn.calrenor.day.net.NewsService;
import me.gold.day.android.adapter.MainNewsAdapter;
import me.gold.day.android.base.BaseFragment;
import me.gold.day.android.pulltorefresh.PullToRefreshBase;
import me.gold.day.android.pulltorefresh.PullToRefreshListView;
import me.gold.day.android.service.NewsDataHelper;
import me.gold.day.android.tools.ErrorToastUtil;
import me.gold.day.android.ui.liveroom.common.PrefsUtil;
import me.gold.day.android.ui.liveroom.common.entity.MainNewsInfo;

public class MacroHotNewsFragment extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener<ListView> {
	public static final String TAG = "MacroHotFragment";
	private PullToRefreshListView pullListView;
	private ListView listView;
	/**
	 * Package-private so NewsItemClickListener2 can look up the tapped item.
	 */
	MainNewsAdapter adapter;
	private String label;
	private List<MainNewsInfo> newsList;
	/**
	 * Last page number that returned items; it starts at 1 because the first load asks for page 1.
	 */
	private int page = 1;
	/**
	 * True for pull-down reloads and false for pull-up appends; the background task reads it, and
	 * so does the step that applies the result.
	 */
	boolean refreshing = true;
	private AlertDialog dialog = null;

	public static MacroHotNewsFragment newInstance(Bundle args) {
		MacroHotNewsFragment f = new MacroHotNewsFragment();
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				ResourceIds.LayoutRes.fragment_global_news, null);
		initViews(view);
		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	public void initViews(View view) {
		pullListView = (PullToRefreshListView) view
				.findViewById(ResourceIds.IdRes.list_view);
		pullListView.setOnRefreshListener(this);
		pullListView.setPullLoadEnabled(true);
		listView = pullListView.getRefreshableView();
		listView.setDividerHeight(0);
		// On first creation newsList is still null here, so the adapter starts with no items until
		// a load finishes.
		adapter = new MainNewsAdapter(getActivity(), newsList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new NewsItemClickListener2(this));
		long time = System.currentTimeMillis();
		pullListView.setLastUpdatedLabel("" + time);
		// Seeds key_main_news so onPullDownToRefresh has a stored time to show on the first
		// refresh.
		PrefsUtil.putLong(getActivity(), "key_main_news", time);
		pullListView.doPullRefreshing(false, 20);

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The label shows the last successful load time, and falls back to now when none is
		// stored.
		pullListView.setLastUpdatedLabel(""
				        + dateFormat.format(new Date(PrefsUtil.getLong(getActivity(),
				    "key_main_news", System.currentTimeMillis()))));
		refreshing = true;
		new NewsLoadTask().execute("");

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

		refreshing = false;
		new NewsLoadTask().execute("");
	}

	public void showDialog(String title, String msg, String cancel,
			String diss) {
		// The dialog is built only once; later calls reuse it, so their title, message and button
		// texts are ignored.
		if (dialog == null) {
			dialog = new AlertDialog.Builder(getActivity())
					.setTitle(title)
					.setMessage(msg)
					.setNegativeButton(cancel, new LoginPromptListener2(this))
					.setPositiveButton(diss, null)
					.create();
		}

		// Shows the dialog only if it is not already on screen.
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}
    
	class NewsLoadTask extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... args) {
			return loadNews(args);
		}

		@Override
		protected void onPostExecute(String result) {
			showResult(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected String loadNews(String... args) {
			String result = null;
			NewsService service = new NewsService(getActivity());
			try {
                int city_id = AppSettings.getInstance(getActivity()).getSourceId();
				int count = adapter.getCount();
				int nextPage;
				// Example: page is 3, so a pull-up asks for page 4 and sets page to 4 only if
				// items come back; an empty page 4 is asked for again on the next pull-up. A
				// pull-down always asks for page 1.
				if (refreshing) {
					nextPage = 1;
				} else {
					nextPage = page + 1;
				}
				newsList = NewsDataHelper.getMainNewsPage(getActivity(),
								    city_id + "", nextPage);
				// A null or empty page leaves result null, which showResult treats like a failure,
				// showing the network error toast.
				if (newsList != null && !newsList.isEmpty()) {
					page = nextPage;
					result = "SUCCESS";
				}

			} catch (Exception e) {
				// Any failure while reading settings or fetching is reported through
				// ErrorToastUtil and marked ERROR.
				ErrorToastUtil.showError(getActivity(), null, e);
				result = "ERROR";
			}
			return result;
		}


		protected void showResult(String result) {
			super.onPostExecute(result);
			// All view work is skipped if the fragment is no longer attached when the task ends.
			if (isAdded()) {
				// Both indicators are closed because the same task serves pull-down and pull-up.
				pullListView.onPullDownRefreshComplete();
				pullListView.onPullUpRefreshComplete();
				if ("SUCCESS".equalsIgnoreCase(result)) {
					// Passes the fetched page together with the refreshing flag that chose page 1
					// or the next page.
					adapter.updateNews(newsList, refreshing);
					PrefsUtil.putLong(getActivity(), "key_main_news", System.currentTimeMillis());
					pullListView.setLastUpdatedLabel(dateFormat.format(new Date()));
				} else {
					Toast.makeText(getActivity(), "网络连接失败！", Toast.LENGTH_SHORT)
							.show();
				}
			}
		}
	}
}
