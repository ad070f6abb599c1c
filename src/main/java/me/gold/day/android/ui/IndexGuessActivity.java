/*
 * Shows a pull-to-refresh list of events fetched through EventApi, optionally topped by a locally
 * built guessing entry when the app setting enables it. initViews builds the list and adapter,
 * then asks for a pull-down refresh at once. onPullDownToRefresh starts a LoadTask that fetches in
 * the background and, back on the UI thread, ends the refresh state, updates the last-updated
 * label and either refills the adapter or shows a network-problem toast. Pull-up loading is
 * disabled and its callback does nothing.
 */
package me.gold.day.android.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.calrenor.day.config.AppSettings;
import cn.calrenor.day.entity.EventInfo;
import cn.calrenor.day.model.ResourceIds;
import cn.calrenor.day.net.EventApi;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.gold.day.android.base.BaseActivity;
import me.gold.day.android.image.ImageOptions;
import me.gold.day.android.pulltorefresh.PullToRefreshBase;
import me.gold.day.android.pulltorefresh.PullToRefreshListView;
import me.gold.day.android.tools.ViewCache;
import me.gold.day.android.ui.liveroom.common.AppConfig;
import me.gold.day.android.ui.liveroom.util.DateUtil;

public class IndexGuessActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView> {

	/**
	 * Set to this instance in onCreate; the inner task and adapter use it as their Context.
	 */
	IndexGuessActivity activity = null;
	ListView listView;
	String tag = "IndexGuessFragment";
	View contentView = null;
	private PullToRefreshListView refreshListView;
	IndexGuessAdapter guessAdapter;
	
	private ImageLoader imageLoader;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(ResourceIds.LayoutRes.fragmet_index_guess);
		
		initViews();
	}
	
	IndexGuessActivity getActivity(){
		return activity;
	}

	public void initViews() {
		String activityTitle = getIntent().getStringExtra("title");
		setAppCommonTitle(activityTitle);

		imageLoader = ImageLoader.getInstance();
		refreshListView = (PullToRefreshListView) findViewById(ResourceIds.IdRes.pull_refresh_list);
		refreshListView.setPullLoadEnabled(false);
		refreshListView.setPullRefreshEnabled(true);

		refreshListView.setOnRefreshListener(this);

		// Starts empty; rows arrive only through LoadTask.showResult.
		guessAdapter = new IndexGuessAdapter(activity, 0, new ArrayList<EventInfo>());
		listView = refreshListView.getRefreshableView();
		listView.setDividerHeight(0);
		listView.setAdapter(guessAdapter);

		long sysTime = System.currentTimeMillis();
		refreshListView.setLastUpdatedLabel(DateUtil.formatDate(new Date(sysTime), "yyyy-MM-dd HH:mm"));
		listView.setOnItemClickListener(new IndexItemClickListener(this));
		// Requests a refresh right after setup, so the first fetch does not wait for the user to
		// pull.
		refreshListView.doPullRefreshing(true, 0L);
	}

	class LoadTask extends AsyncTask<String, Void, List<EventInfo>> {

		@Override
		protected List<EventInfo> doInBackground(String... params) {
			return loadData(params);
		}

		@Override
		protected void onPostExecute(List<EventInfo> result) {

			showResult(result);
		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
		}

		/**
		 * Runs off the UI thread and turns a null list, an empty list or any exception into null,
		 * so showResult only needs one emptiness test.
		 */
		protected List<EventInfo> loadData(String... params) {

			List<EventInfo> beans = null;
			try {
				EventApi api = new EventApi(activity);
				beans = api.getEventList();
				if (beans == null || beans.isEmpty()) {
					beans = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return beans;
		}

		/**
		 * The refresh state is ended and the label updated before the result is checked, so this
		 * happens on failure as well.
		 */
		protected void showResult(List<EventInfo> result) {
			refreshListView.onPullDownRefreshComplete();
			refreshListView.onPullUpRefreshComplete();
			long sysTime = System.currentTimeMillis();
			refreshListView.setLastUpdatedLabel(DateUtil.formatDate(new Date(sysTime), "yyyy-MM-dd HH:mm"));
			super.onPostExecute(result);
			if (result != null && result.size() > 0) {

				guessAdapter.clear();

				/**
				 * 如果设置了开启竞猜，就显示竞猜图标
				 */
				if (AppSettings.getInstance(activity).isGuessMarketEnabled()) {
					// Builds an entry that is not from the server, with item type 1 so bindView
					// shows the bundled guess drawable instead of loading an image. Inserting it
					// at index 0 puts it first in the list.
					EventInfo gamble = new EventInfo();
					gamble.setTitle("猜涨跌");
					@SuppressWarnings("deprecation")
					int month = new Date().getMonth() + 1;
					gamble.setSummary("猜猜猜，猜对赢金豆");
					gamble.setItemTYpe(1);
					gamble.setAdd_time("");
					// This changes the list returned by the API before it is copied into the
					// adapter.
					result.add(0, gamble);
				}

				for (EventInfo entity : result) {
					guessAdapter.add(entity);
				}
				guessAdapter.notifyDataSetChanged();
			} else {
				// Shown for both a failed and an empty fetch; the adapter is not cleared here, so
				// rows from the last successful load stay visible.
				Toast.makeText(activity, activity.getResources().getString(ResourceIds.StringRes.network_problem), Toast.LENGTH_SHORT)
						.show();

			}
		}

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> arg0) {
		new LoadTask().execute();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> arg0) {
	}

	class IndexGuessAdapter extends ArrayAdapter<EventInfo> {
		/**
		 * Refers to the list given to the superclass, so getView reads the entries that clear and
		 * add change.
		 */
		List<EventInfo> items;

		public IndexGuessAdapter(Context context, int resource, List<EventInfo> objects) {
			super(context, resource, objects);
			items = objects;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused as is; a new row is inflated only when none is supplied.
			if (convertView == null) {
				convertView = View.inflate(activity, ResourceIds.LayoutRes.item_indexguess_frag_list, null);
			}
			bindView(convertView, items.get(position), position);

			return convertView;
		}

		void bindView(View row, EventInfo data, int position) {

			// Title and time views are checked for null below, but the description and image views
			// are not, so the row layout must contain both.
			TextView titleView = (TextView) ViewCache.findCachedView(row, ResourceIds.IdRes.title);
			ImageView imageView = (ImageView) ViewCache.findCachedView(row, ResourceIds.IdRes.img);
			TextView txtTime = (TextView) ViewCache.findCachedView(row, ResourceIds.IdRes.time);
			TextView txtDesc = (TextView) ViewCache.findCachedView(row, ResourceIds.IdRes.desc); // 正文
			
			if (titleView != null) {
				titleView.setText(data.getTitle());
			}
			if (txtTime != null) {
				// Parses and re-formats with the same pattern. If parsing throws, the error is
				// printed and the view keeps its old text, which may come from a recycled row.
				try {
					txtTime.setText(DateUtil.formatDate(DateUtil.parseDate(data.getAdd_time(), "yyyy-MM-dd"), "yyyy-MM-dd"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			txtDesc.setText(data.getSummary());
		
			// Guess entries use a bundled drawable. Other items load image_url through the shared
			// image loader, with a default image from AppConfig.
			if (data.getItemTYpe()>0) { // 竞猜
				imageView.setImageDrawable(getResources().getDrawable(ResourceIds.DrawableRes.guess_up_or_down_index));
			} else {
				imageLoader.displayImage(
						data.getImage_url(),
						imageView,
						ImageOptions.createOptions(activity, AppConfig
								.getDefaultImageRes(activity, true)));
			}

		}

	}

}
