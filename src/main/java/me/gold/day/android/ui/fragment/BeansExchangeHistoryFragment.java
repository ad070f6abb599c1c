/*
 * Shows the signed-in user's bean gift exchange history as a pull-to-refresh list. initViews wires
 * the list to a BeansGiftAdapter, and the first time the fragment becomes visible refreshData
 * starts a pull-down. Each pull starts a HistoryLoadTask: a pull-down sets isRefresh and reloads
 * from page 1, and a pull-up clears it and asks for the next page. The task fetches the page from
 * UserService off the main thread. showResult then replaces or extends the adapter's list and
 * stores the load time used by the refresh label.
 */
package me.gold.day.android.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.calrenor.day.dao.UserInfoDao;
import cn.calrenor.day.entity.trude.BeansGift;
import cn.calrenor.day.model.ResourceIds.IdRes;
import cn.calrenor.day.model.ResourceIds.LayoutRes;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.gold.day.android.base.BaseFragment;
import me.gold.day.android.image.ImageOptions;
import me.gold.day.android.pulltorefresh.PullToRefreshBase;
import me.gold.day.android.pulltorefresh.PullToRefreshListView;
import me.gold.day.android.service.UserService;
import me.gold.day.android.ui.liveroom.common.AppConfig;
import me.gold.day.android.ui.liveroom.common.PrefsUtil;

public class BeansExchangeHistoryFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView> {

	public static final String TAG = "BeansExchangeHistoryFragment";
	
	/**
	 * Set in onAttach, which runs before onCreateView, so initViews and the tasks get the host
	 * activity here.
	 */
	private Context context;
	
	private ImageLoader imageLoader;

	private PullToRefreshListView refreshView;

	private ListView listView;

	private DisplayImageOptions displayOptions;

	private BeansGiftAdapter adapter;
	/**
	 * Page last requested. Example: after a pull-down it is 1, and two pull-ups make it 3; a
	 * pull-up that fails at 4 drops it back to 3.
	 */
	private int pageNo = 1;

	/**
	 * True for a pull-down, which replaces the list, and false for a pull-up, which appends. It is
	 * set before each task starts and read again both in loadHistory and in showResult.
	 */
	private boolean isRefresh = true;
	
	/**
	 * Set once refreshData starts a load, so becoming visible again does not reload.
	 */
	private boolean dataLoaded = false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(LayoutRes.fragment_beans_exchange_history,
				null);
		initViews(view);
		return view;
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.context = activity;
	}
	
	public void initImageLoader(Context context) {
		imageLoader = ImageLoader.getInstance();
		displayOptions = ImageOptions.createOptions(context,
				AppConfig.getDefaultImageRes(context, true));
	}
	
	
	public void refreshData() {
		if (adapter == null || adapter.getCount() <= 0) {//only refresh with empty data.
			// This label gets the raw millisecond count, while the pull handlers format the stored
			// time with dateFormat.
			long lastUpdated = System.currentTimeMillis();
			refreshView.setLastUpdatedLabel(lastUpdated + "");
			PrefsUtil.putLong(getActivity(), "key_person_beans_exchange_history", lastUpdated);
			refreshView.doPullRefreshing(false, 20);
			dataLoaded = true;
		}
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Loads only when the fragment is already shown and is being made visible, and only the
		// first time; a hint that arrives before that does nothing here.
		if (isVisible() && isVisibleToUser) {
			if(!dataLoaded) {
				refreshData();
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}
	
	public void initViews(View view) {
		refreshView = (PullToRefreshListView) view.findViewById(IdRes.list_view);
		refreshView.setOnRefreshListener(this);
		// Both directions are enabled: pull-down reloads page 1 and pull-up fetches the next page.
		refreshView.setPullLoadEnabled(true);
		refreshView.setPullRefreshEnabled(true);
		listView = refreshView.getRefreshableView();
		// Starts empty; showResult fills it through adapter.add.
		adapter = new BeansGiftAdapter(context,
				LayoutRes.item_benas_exchange_history, new ArrayList<BeansGift>());
		listView.setAdapter(adapter);
		listView.setDividerHeight(0);
		listView.setSelector(getResources().getDrawable(android.R.color.transparent));
	}

	
	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) {
				
		// The label shows the time stored by the previous load, or the current time if none is
		// stored yet.
		this.refreshView
				.setLastUpdatedLabel(""
						+ dateFormat.format(new Date(PrefsUtil.getLong(
								context, "key_person_beans_exchange_history",
								System.currentTimeMillis()))));
		isRefresh = true;
		new HistoryLoadTask().execute("");
	}

	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		isRefresh = false;
		new HistoryLoadTask().execute("");
	}

	class HistoryLoadTask extends AsyncTask<String, Void, List<BeansGift>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected List<BeansGift> doInBackground(String... params) {
			return loadHistory(params);
		}

		@Override
		protected void onPostExecute(List<BeansGift> result) {
			super.onPostExecute(result);
			showResult(result);
		}

		/**
		 * pageNo moves before the request is made, so a pull-up that returns an empty page has
		 * still advanced the page. A failed pull-up moves it back.
		 */
		protected List<BeansGift> loadHistory(
				String... params) {
			if (isRefresh) {
				pageNo = 1;
			} else {
				pageNo++;
			}
			List<BeansGift> result = new UserService(context).getExchangeLog(
							new UserInfoDao(context).getUserInfo(), pageNo);
			if (result == null && !isRefresh) {
				pageNo--;
			}
			return result;
		}

		protected void showResult(List<BeansGift> list) {
			// All view updates are skipped if the fragment was detached while the request ran.
			if (isAdded()) {
				// Both completions are called because the same task serves pull-down and pull-up.
				refreshView.onPullDownRefreshComplete();
				refreshView.onPullUpRefreshComplete();
				long lastUpdated = System.currentTimeMillis();
				PrefsUtil.putLong(context,
						"key_person_beans_exchange_history", lastUpdated);
				refreshView.setLastUpdatedLabel(""
						+ dateFormat.format(new Date(PrefsUtil.getLong(
								context, "key_person_beans_exchange_history",
								System.currentTimeMillis()))));

				// 解析响应数据
				if (list != null && list.size() > 0) {
					if (isRefresh) {// 刷新
						adapter.clear();
					}
					// Example: a pull-down returning 10 gifts clears the list and shows those 10,
					// and a pull-up returning 10 more appends them for 20 rows.
					for (int i = 0; i < list.size(); i++) {
						adapter.add(list.get(i));
					}
					adapter.notifyDataSetChanged();
				} else {
					// An empty page warns only when nothing is shown yet, so a pull-up past the
					// last page stays silent. A null result always reports a network failure.
					if (list != null) {
						if (adapter.getCount() <= 0) {
							Toast.makeText(context, "暂无历史记录！",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(context, "网络连接失败！",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	}

	/**
	 * ArrayAdapter uses the passed list as its data, so gifts sees every add and clear made
	 * through the adapter, and getView can index it directly.
	 */
	class BeansGiftAdapter extends ArrayAdapter<BeansGift> {

		List<BeansGift> gifts;
		public BeansGiftAdapter(Context context, int resource,
				List<BeansGift> gifts) {
			super(context, resource, gifts);
			this.gifts = gifts;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// Inflates the row and looks up its views once, caching them in the tag so recycled
			// rows skip findViewById.
			if (convertView == null) {
				convertView = View.inflate(context,
						LayoutRes.item_benas_exchange_history, null);
				holder = new ViewHolder();

				holder.nameView = (TextView) convertView
						.findViewById(IdRes.gift_history_name);
				holder.costView = (TextView) convertView
						.findViewById(IdRes.gift_history_cost);
				holder.imageView = (ImageView) convertView
						.findViewById(IdRes.gift_history_img);
				
				holder.timeView = (TextView) convertView
						.findViewById(IdRes.gift_history_time);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			bindView(holder, gifts.get(position), position);
			return convertView;
		}

		void bindView(ViewHolder holder, BeansGift gift, int position) {

			// Each view is null-checked, so a layout without one of these ids still binds the
			// rest.
			if (holder.nameView != null) {
				holder.nameView.setText(gift.getGiftName());
			}
			if (holder.costView != null) {
				// The cost gets the 金豆 unit appended, so 500 becomes 500金豆.
				holder.costView.setText(gift.getGiftCost() + "金豆");
			}

			if(holder.timeView != null) {
				holder.timeView.setText(dateFormat.format(new Date(gift.getCreateTime())));
			}
		}

		class ViewHolder {
			TextView nameView;
			TextView costView;
			TextView timeView;
			ImageView imageView;
		}
	}
}
