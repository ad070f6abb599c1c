/*
 * Hosts a live room as a TabHost with three child-activity tabs, each given the room id and title:
 * a posts tab chosen by the member room map, TabChatActivity and TabCallListActivity. The room id
 * comes from the long extra "roomid" or, when that is 0, from the string extra "roomidStr".
 * onCreate reports a statistics event once per day and title. onResume starts ChatPollThread at
 * most once, after a login check. The lifecycle methods keep AppConfig.liveRoomVisible and the
 * active flag in step with the screen.
 */
package me.gold.day.android.ui.liveroom.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import java.util.Date;
import java.util.Map;

import com.link.gensee.video.api.MemberApi;

import cn.calrenor.day.dao.UserInfoDao;
import cn.calrenor.day.model.ResourceIds.IdRes;
import cn.calrenor.day.model.ResourceIds.LayoutRes;
import cn.calrenor.day.model.ResourceIds.StringRes;
import me.gold.day.android.base.BaseTabActivity;
import me.gold.day.android.tools.DialogUtils;
import me.gold.day.android.tools.StatisticsUtil;
import me.gold.day.android.ui.liveroom.common.AppConfig;
import me.gold.day.android.ui.liveroom.common.LogUtil;
import me.gold.day.android.ui.liveroom.common.PrefsUtil;
import me.gold.day.android.ui.liveroom.util.DateUtil;
import me.gold.day.android.ui.liveroom.util.StringUtils;

/**
 * 直播室Activity
 * 
 */
public class LiveRoomDetailActivity extends BaseTabActivity {
	
	TabHost tabHost = null;
	TabWidget tabWidget = null; 
	LiveRoomDetailActivity self = this;
	private String[] tabTitles = new String[] { "直播", "问答", "操作建议", "历史" };
	String logTag = "LiveRoomDetailActivity";
	long roomId = 0;
	Handler handler = new ChatMsgHandler(this);
	/**
	 * Guards refreshThread.start so it runs once; starting a Thread a second time throws
	 * IllegalThreadStateException.
	 */
	boolean started = false;
	/**
	 * Cleared in onDestroy; volatile so another thread reading it sees the change without locking.
	 */
	volatile boolean active = true;
	Thread refreshThread = new ChatPollThread(this);
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Layout first so getTabHost and the header lookups below find their views.
		this.setContentView(LayoutRes.live_analys_tab_layout);	
		super.onCreate(savedInstanceState);
		tabHost = getTabHost();
	    tabWidget = getTabWidget();
		initHeader();
		setupBackButton();
		Intent intentIn = getIntent();
		roomId = intentIn.getLongExtra("roomid", 0);
		try {
			// A missing or non-numeric roomidStr throws inside the try; the error is printed and
			// roomId stays 0.
			if(roomId == 0){
				roomId = Long.valueOf(intentIn.getStringExtra("roomidStr"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		String title = intentIn.getStringExtra("title");
		String todayStr = DateUtil.formatDate(new Date(), "yyyy-MM-dd");
		String logStr = PrefsUtil.getString(self, logTag);
		String toReport = todayStr + "_" + title; 
		// The label is today's yyyy-MM-dd date, then '_', then the title. The event fires only
		// when this label differs from the stored one, so reopening the same room on one day sends
		// nothing, while a new day or room sends the event and overwrites the stored label. A null
		// title appears as "null".
		if(logStr == null || logStr.trim().length()==0 || !toReport.trim().equals(logStr)){
			StatisticsUtil.trackEventWithLabel(self, getResources().getString(StringRes.umeng_today_click_text_living_room), toReport);
			PrefsUtil.putString(self, logTag, toReport);
		}
		
		Intent tabIntent = new Intent();
		tabIntent.putExtra("roomid", roomId);
		tabIntent.putExtra("title", title);
		// MyTabRoomActivity reads the member posts of the room the member API maps this one to;
		// a room without a mapping keeps the older posts tab.
		Map<Long, Long> roomMap = MemberApi.getRoomMap(self);
		tabIntent.setClass(self, roomMap != null && roomMap.containsKey(roomId) ? MyTabRoomActivity.class : TabRoomActivity.class);
		addTab(tabTitles[0], tabIntent, 0);
	    
	    Intent tabIntent1 = new Intent();
	    tabIntent1.putExtra("roomid", roomId);
	    tabIntent1.putExtra("title", title);
	    tabIntent1.setClass(self, TabChatActivity.class);
	    addTab(tabTitles[1], tabIntent1, 1);
	    
	    Intent tabIntent2 = new Intent();
	    tabIntent2.putExtra("roomid", roomId);
	    tabIntent2.putExtra("title", title);
	    tabIntent2.setClass(self, TabCallListActivity.class);
	    addTab(tabTitles[2], tabIntent2, 2);
	}
	
	/**
	 * Tags are the index as text, "0" to "2", and each indicator comes from createTabIndicator.
	 */
	private void addTab(String tabTitle, Intent intent, int i){
		TabHost.TabSpec spec = tabHost.newTabSpec(i + "")
				.setIndicator(createTabIndicator(tabTitle, i))
				.setContent(intent);
		tabHost.addTab(spec);
	}
	
	private View createTabIndicator(String tabTitle, int i){
		View tabIndicator = LayoutInflater.from(this).inflate(LayoutRes.live_analys_tab_title_view,
				null);
		TextView title = (TextView) tabIndicator.findViewById(IdRes.textview);
		if(title != null)
			title.setText(tabTitle);
		
		return tabIndicator;
	}
	
	private void initHeader(){
		View go = findViewById(IdRes.gobackView);
		if(go != null){
			go.setOnClickListener(new LiveRoomBackListener(this));
		}
		TextView title = (TextView) findViewById(IdRes.title_tv);
		if(title != null){
			// A fixed room label stands in when no title extra is given.
			title.setText(StringUtils.valueOrDefault(this.getIntent().getStringExtra("title"),"直播室"));
		}
	}
	
	/**
	 * Despite its name it wires the tab-change listener, the tips header and the help image; views
	 * absent from the layout are skipped.
	 */
	void setupBackButton(){
		tabHost.setOnTabChangedListener(new TabChangeListener(this));
		View headerTopLayout = findViewById(IdRes.tipsView);
		if(headerTopLayout != null){
			headerTopLayout.setOnClickListener(new RoomActionListener(this));
		}
		View help = findViewById(IdRes.img_phonehelp);
		if(help != null){
			help.setOnClickListener(new HelpDialListener(this));
		}
	}
	
	/**
	 * Errors building or showing the dialog are caught and printed so they do not end the
	 * activity.
	 */
	void showTipsDialog(){
		try{
			AlertDialog alertDialog = DialogUtils.createTipDialog(self,
					getResources().getString(StringRes.liverooms_tips_str_title),
					getResources().getString(StringRes.liverooms_tips_str_msg),"确定", null);
			alertDialog.show();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtil.logError(logTag, "onResume");
		AppConfig.liveRoomVisible = true;
		try{
			UserInfoDao dao = new UserInfoDao(self);
			boolean login = dao.hasUserInfo();
			// Starts on the first resume with stored user info; a resume without it is retried on
			// the next resume.
			if(login && !started){
				refreshThread.start();
				started = true;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onPause() {
		LogUtil.logError(logTag, "onPause");
		super.onPause();
		AppConfig.liveRoomVisible = false;
	}

	@Override
	public void onDestroy() {
		LogUtil.logError(logTag, "onDestroy");
		super.onDestroy();
		AppConfig.liveRoomVisible = false;
		// Clearing active is the only step here aimed at the started thread; no interrupt is sent.
		active = false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		LogUtil.logError(logTag, "onKeyDown");
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Always asks for the first page: roomId 42 gives roomid=42&startPos=0&itemCount=20 in the
	 * query.
	 */
	String buildRoomUrl() {
		String url = "http://api.liveroom.example/userinters/rooms?appkey=YOUR_APP_KEY&roomid={roomid}&startPos={startPos}&itemCount={itemCount}";
		url = url.replace("{roomid}", roomId + "");
		url = url.replace("{startPos}", "" + 0);
		url = url.replace("{itemCount}", "" + 20);
		return url;
	}
	
}
