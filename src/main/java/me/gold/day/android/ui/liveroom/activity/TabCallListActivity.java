/*
 * Lists a room's call-list entries in a pull-to-refresh list with pull-up disabled. Each pull-down
 * runs LoadCallListTask on the room URL, and LiveDataHelper fetches the list in the background.
 * Back on the UI thread, the refresh is ended, its time is stored under "key_tabcalllist", and the
 * adapter is refilled unless the first entry is unchanged. A null result shows a toast and keeps
 * the old rows. onCreate reports a statistics event once per day and title, and every onResume
 * reports a page event.
 */
package me.gold.day.android.ui.liveroom.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import cn.calrenor.day.model.ResourceIds.ColorRes;
import cn.calrenor.day.model.ResourceIds.IdRes;
import cn.calrenor.day.model.ResourceIds.LayoutRes;
import cn.calrenor.day.model.ResourceIds.StringRes;
import me.gold.day.android.base.BaseActivity;
import me.gold.day.android.pulltorefresh.PullToRefreshBase;
import me.gold.day.android.pulltorefresh.PullToRefreshBase.OnRefreshListener;
import me.gold.day.android.pulltorefresh.PullToRefreshListView;
import me.gold.day.android.tools.StatisticsUtil;
import me.gold.day.android.ui.liveroom.common.AppConfig;
import me.gold.day.android.ui.liveroom.common.LiveDataHelper;
import me.gold.day.android.ui.liveroom.common.LogUtil;
import me.gold.day.android.ui.liveroom.common.PrefsUtil;
import me.gold.day.android.ui.liveroom.common.entity.LiveCallList;
import me.gold.day.android.ui.liveroom.common.entity.SerContent;
import me.gold.day.android.ui.liveroom.util.DateUtil;
import me.gold.day.android.ui.liveroom.util.StringUtils;

public class TabCallListActivity extends BaseActivity implements OnRefreshListener<ListView> {

	String logTag = "TabCallListActivity";
	TabCallListActivity self = this;
	PullToRefreshListView pullToRefreshList = null;
	ListView listView = null;
	CallListAdapter adapter = null;
	/**
	 * Head of the last list shown; a refresh whose first entry has the same infobasicid skips
	 * redrawing.
	 */
	LiveCallList firstCall = null;
	ImageLoader imageLoader = null;
	private android.content.DialogInterface.OnClickListener negativeListener = new LoginDialogListener(self);
	private AlertDialog dialog = null;
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.logError(logTag, "onCreateView");
		this.setContentView(LayoutRes.live_calllist_fragment);
		initListView();
		initImageLoader(self);
		Intent intent = this.getIntent();
		String title = intent.getStringExtra("title");
		// A null title becomes empty, so the label is the date followed by '_'.
		title = title == null ? "" : title; 
		String todayStr = DateUtil.formatDate(new Date(), "yyyy-MM-dd");
		String logStr = PrefsUtil.getString(self, logTag);
		String toReport = todayStr + "_" + title; 
		// Same once-per-day-and-title rule as the room screen, but stored under this class's own
		// logTag key.
		if(logStr == null || logStr.trim().length()==0 || !toReport.trim().equals(logStr)){
			StatisticsUtil.trackEventWithLabel(self, getResources().getString(StringRes.umeng_today_click_text_living_calllist), toReport);
			PrefsUtil.putString(self, logTag, toReport);
		}
		
	}
	
	@Override
	public boolean isActivityFitsSystemWindows() {
		return false;
	}

	@Override
	public void onResume() {
		LogUtil.logError(logTag, "onResume");
		super.onResume();
		StatisticsUtil.trackEventWithLabel(self, "page_text_live_detail", "tabCalllist");
	}

	@Override
	public void onPause() {
		LogUtil.logError(logTag, "onPause");
		super.onPause();
	}
	
	public void initImageLoader(Context context){
		this.imageLoader = ImageLoader.getInstance();
	}

	/**
	 * Needs the layout set first, since the pull-to-refresh view is used without a null check.
	 */
	public void initListView(){
		pullToRefreshList = (PullToRefreshListView) findViewById(IdRes.pulltorefresh);
		pullToRefreshList.setOnRefreshListener(self);
		pullToRefreshList.setPullLoadEnabled(false);
		listView = pullToRefreshList.getRefreshableView();
		adapter = self.new CallListAdapter(self, 0, new ArrayList<LiveCallList>());
		listView.setAdapter(adapter);
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);
		listView.setDivider(null);
		listView.setDividerHeight(0);
		listView.setOnItemClickListener(new CallListItemClickListener(this));
		listView.setOnScrollListener(new CallListScrollListener(this));
		long currentTime = System.currentTimeMillis();
		// The time is stored before it is read back, so the first label shows the setup time.
		PrefsUtil.putLong(self, "key_tabcalllist", currentTime);
		pullToRefreshList.setLastUpdatedLabel(sdf.format(new Date(PrefsUtil.getLong(self, "key_tabcalllist", System.currentTimeMillis()))));
		// Asks for a pull-down refresh with no delay as soon as the list is set up.
		pullToRefreshList.doPullRefreshing(false, 0L);
	}
	
	public void showConfirmDialog(String title, String msg, String neg, String pos){
		// Built once and reused, so later calls keep the first call's title, message and button
		// texts.
		if(dialog == null){
			dialog = new AlertDialog.Builder(self).setTitle(title).setMessage(msg).setNegativeButton(neg, negativeListener).setPositiveButton(pos, null).create();
		}
		// A dialog already on screen is left alone, so repeated calls never stack copies.
		if(dialog.isShowing()){
		}else{
			dialog.show();
		}
	}
	
	/**
	 * A new task is made per pull-down because an AsyncTask runs only once. params[0] is the
	 * call-list URL, fetched in doInBackground and handed to showResult on the UI thread.
	 */
	class LoadCallListTask extends AsyncTask<String, String, List<LiveCallList>>{
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected List<LiveCallList> doInBackground(String... params) {
			return fetchCallList(params);
		}

		@Override
		protected void onPostExecute(List<LiveCallList> list) {
			showResult(list);
		}
		
		protected List<LiveCallList> fetchCallList(String... params){
			return LiveDataHelper.fetchLiveCallList(self, params[0]);
		}
		
		protected void showResult(List<LiveCallList> list){
			// Both refresh indicators are ended and the time stored whatever the result, so a
			// failed fetch still resets the header.
			pullToRefreshList.onPullDownRefreshComplete();
			pullToRefreshList.onPullUpRefreshComplete();
			long currentTime = System.currentTimeMillis();
			PrefsUtil.putLong(self, "key_tabcalllist", currentTime);
			pullToRefreshList.setLastUpdatedLabel(sdf.format(new Date(PrefsUtil.getLong(self, "key_tabcalllist", System.currentTimeMillis()))));
			if(list != null){
				boolean equal = false;
				if(firstCall != null){
					// Only the first entry's infobasicid is compared: a match keeps the whole
					// current list even if later entries changed. An empty list never matches, so
					// it empties the adapter while firstCall keeps the old head.
					if(list.size()>0 && list.get(0).getInfobasicid() == firstCall.getInfobasicid()){
						equal = true;
					}
				}
				if(!equal){
					adapter.clear();
					if(list.size()>0){
						firstCall = list.get(0);
					}
					
					for(int i = 0;i< list.size();i++){
						adapter.add(list.get(i));
					}
					adapter.notifyDataSetChanged();
				}
			}else{
				Toast.makeText(self, "网络连接失败！", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		// Shows the last stored refresh time while this one runs, or the current time if none is
		// stored.
		pullToRefreshList.setLastUpdatedLabel(sdf.format(new Date(PrefsUtil.getLong(self, "key_tabcalllist", System.currentTimeMillis()))));
		LoadCallListTask task = new LoadCallListTask();
		task.execute(buildCallListUrl());
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
	}
	
	class CallListAdapter extends ArrayAdapter<LiveCallList>{
		/**
		 * The same list the ArrayAdapter holds, so its add and clear calls are seen here when
		 * getView reads by position.
		 */
		List<LiveCallList> items;
		class ViewHolder {
			TextView titleView;
			TextView timeView;
			TextView contentView;
		}
		public CallListAdapter(Context context, int resource,
				List<LiveCallList> objects) {
			super(context, resource, objects);
			this.items = objects;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Rows are inflated once and recycled; the holder in the tag saves repeating the
			// findViewById lookups.
			if(convertView == null){
				convertView = View.inflate(self, LayoutRes.live_calllist_fragment_item, null);
				holder = new ViewHolder();
				holder.titleView = (TextView) convertView.findViewById(IdRes.title);
				holder.timeView = (TextView) convertView.findViewById(IdRes.time);
				holder.contentView = (TextView) convertView.findViewById(IdRes.content);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			bindView(holder,items.get(position), position);
			return convertView;
		}
		void bindView(ViewHolder holder,LiveCallList item, int position){
			if(holder.timeView != null){
				try {
					long time = item.getCreatedate();
					long now = new Date().getTime();
					// Entries timed now or later get the red colour, past ones the normal time
					// colour; the text puts the time first, as HH:mm yyyy-MM-dd.
					if(time>=now){
						holder.timeView.setTextColor(getResources().getColor(ColorRes.color_liveroom_red));
					}else{
						holder.timeView.setTextColor(getResources().getColor(ColorRes.color_liveroom_time));
					}
					holder.timeView.setText(DateUtil.formatDate(new Date(time), "HH:mm yyyy-MM-dd"));
				} catch (Exception e) {
					e.printStackTrace();
					holder.timeView.setText("");
				}
			}
			if(holder.titleView != null){
				String title = StringUtils.valueOrDefault(item.getTitle(), "");
				// Only a title that starts with '第' is changed: it is trimmed and every '第' is
				// removed. The title is then rendered as HTML.
				if(title != null && title.startsWith("第")){
					title = title.trim().replace("第", "");
				}
				holder.titleView.setText(Html.fromHtml(title));
			}
			if(holder.contentView != null){
				// "--" stays unless the entry's type maps to a name in AppConfig.typeNames.
				String content = "--";
				SerContent serContent = item.getSerContent();
				if(serContent != null){
					String type = StringUtils.valueOrDefault(serContent.getType(), "");
					if(AppConfig.typeNames.containsKey(type)){
						content = StringUtils.valueOrDefault(AppConfig.typeNames.get(type), "--");
					}
				}
				holder.contentView.setText(Html.fromHtml(content));
			}
		}
	}
	
	/**
	 * No check for 0 here: without the extra, roomId 0 still yields .../liverooms/0/calllist.
	 */
	String buildCallListUrl(){
		long roomId = self.getIntent().getLongExtra("roomid", 0);
		String url = "http://api.liveroom.example/liverooms/{roomid}/calllist?appkey=YOUR_APP_KEY";
		url = url.replace("{roomid}", roomId+"");
		return url;
	}
	
	@Override
	public void onDestroy() {
		LogUtil.logError(logTag, "onDestroy");
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		LogUtil.logError(logTag, "onKeyDown");
		// Returns false for every key without calling super, so no key, back included, is consumed
		// by this tab.
		return false;
	}
	
	
	
	
}
