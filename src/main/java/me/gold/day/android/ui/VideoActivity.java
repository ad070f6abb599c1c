/*
 * Plays a room through the Gensee RtSdk, with tabbed chat and Q&A pages beside the video. onCreate
 * reads the room from the Intent and creates RoomEventListener as the RtSimpleImpl. It then builds
 * the pager, binds the views and calls joinRoom, which hands an InitParam to RtComp. RtComp
 * answers through onInited, which calls joinWithParam, or through onErr. Room and chat events are
 * forwarded to the fragments or posted to the UI thread as runnables. In live rooms, chat is
 * polled by posting MSG_REFRESH_CHAT on roomHandler; ChatLoadTask re-posts it while chatPolling is
 * true, and onPause or switching to landscape clears that flag.
 */
package me.gold.day.android.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calrenor.day.dao.UserInfoDao;
import cn.calrenor.day.entity.GVideoRoom;
import cn.calrenor.day.entity.Treasure;
import cn.calrenor.day.entity.response.CommonApiResult;
import cn.calrenor.day.entity.response.CommonResponse;
import cn.calrenor.day.model.ResourceIds;

import com.gensee.callback.IChatCallBack;
import com.gensee.common.ServiceType;
import com.gensee.entity.InitParam;
import com.gensee.net.RtComp;
import com.gensee.room.RtSdk;
import com.gensee.room.RtSimpleImpl;
import com.gensee.routine.State;
import com.gensee.routine.UserInfo;
import com.gensee.rtlib.ChatResource;
import com.gensee.view.GSVideoView;
import com.link.gensee.video.api.MemberApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.gold.day.android.adapter.FragmentListAdapter;
import me.gold.day.android.base.BaseActivity;
import me.gold.day.android.service.UserService;
import me.gold.day.android.tools.StatisticsReporter;
import me.gold.day.android.tools.StatisticsUtil;
import me.gold.day.android.ui.fragment.LiveChatFragment;
import me.gold.day.android.ui.fragment.LiveRoomTabFragment;
import me.gold.day.android.ui.fragment.VideoChatFragment;
import me.gold.day.android.ui.fragment.VideoQaFragment;
import me.gold.day.android.ui.liveroom.common.LiveDataHelper;
import me.gold.day.android.ui.liveroom.common.LogUtil;
import me.gold.day.android.ui.liveroom.common.PrefsUtil;
import me.gold.day.android.ui.liveroom.common.entity.ChatRoomMsg;
import me.gold.day.android.ui.liveroom.util.PhoneValidator;
import me.gold.day.android.ui.liveroom.util.StringUtils;
import me.gold.day.android.view.CustomViewPager;
import me.gold.day.android.widget.UnderlinePageIndicator;

/**
 * Acts as its own pager listener to keep the tab highlight in step with the page, as the chat
 * callback that routes Gensee chat events to the chat fragments, and as the RtComp callback that
 * receives the init result.
 */
public class VideoActivity extends BaseActivity implements ViewPager.OnPageChangeListener, IChatCallBack, RtComp.Callback {

	private static final String TAG = "VideoActivity";

	public static final int VIDEO_MAX_HEIGHT = 600;
	/**
	 * Both codes go to roomHandler; a MSG_CHAT_MESSAGES message carries a non-empty List of
	 * ChatRoomMsg in obj.
	 */
	public static final int MSG_REFRESH_CHAT = 0x00;
	public static final int MSG_CHAT_MESSAGES = MSG_REFRESH_CHAT + 1;
	/**
	 * Same value as KeyEvent.KEYCODE_BACK; onKeyDown compares raw key codes against it.
	 */
	public static final int KEY_BACK = 4;
	/**
	 * The value 1 equals ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, so it can be compared with
	 * getRequestedOrientation and passed to setRequestedOrientation.
	 */
	public static final int ORIENTATION_PORTRAIT_ALT = 1;
	public static final int ORIENTATION_PORTRAIT = ORIENTATION_PORTRAIT_ALT;
	/**
	 * Delay between chat polls, 10 s, used by onResume, toggleOrientation and ChatLoadTask.
	 */
	public static final long MESSAGE_DELAY_MILLIS = 10000;

	/**
	 * These codes evaluate to 0, 3, 4 and 5. MSG_NONE shares 0 with MSG_REFRESH_CHAT, but it is
	 * only removed from exitHandler, a separate queue, so the two never meet.
	 */
	public static final int MSG_NONE = 0;
	public static final int MSG_TREASURE_HIDE = MSG_NONE + 3;
	public static final int MSG_BEANS_DONE = MSG_TREASURE_HIDE + 1;
	public static final int MSG_CHAT_REFRESH_STOP = MSG_BEANS_DONE + 1;

	/*************************** 定义模块开始 ****************************/

	private ServiceType serviceType = ServiceType.ST_CASTLINE;
	/**
	 * Set from onRoomJoin before JoinResultRunnable is posted, so it stays null until the SDK
	 * reports a join.
	 */
	private UserInfo userInfo;

	View loadingView = null;
	View controlLayout = null;
	View videoLayout = null;
	private View fullscreenButton = null;
	private View exitButton = null;
	private View closeControlButton = null;
	/** 竖屏下的打开按钮 */
	private View titleBarOpenButton;
	private View tabView = null;
	private View chatPrivateView = null;
	private View questTab = null;
	private View liveTab = null;
	private View selectedTab = null;
	View titleBar = null;
	GSVideoView videoView;
	/** 控制的布局的高度 */
	int videoMaxHeight = 600;
	int videoMinHeight = 300;

	/**
	 * onPageSelected indexes this list by pager position, so its order must match the fragment
	 * order built in initViewPager.
	 */
	private List<View> tabViews = new ArrayList<View>();
	VideoActivity context = this;

	/**
	 * Zero means not read yet; toggleOrientation loads it from the video_height dimension the
	 * first time it returns to portrait.
	 */
	int videoHeight = 0;
	UnderlinePageIndicator tabIndicator = null;
	CustomViewPager viewPager = null;
	/** 标记是否全屏 */
	boolean fullScreen = false;
	/** 竖屏问答数量 */
	TextView questTabIcon = null;

	FragmentListAdapter pagerAdapter = null;
	/**
	 * 聊天刷新监听
	 */
	Handler roomHandler = new ChatMessageHandler(this);
	/**
	 * In non-live rooms both fields point to one fragment; in live rooms both stay null, so the
	 * chat callbacks below do nothing there.
	 */
	VideoChatFragment publicChatFragment = null;
	VideoChatFragment privateChatFragment = null;

	GVideoRoom room = null;
	LinearLayout.LayoutParams videoLayoutParams = null;
	TextView beansText;
	Handler beansHandler = new VideoHandler(this);
	/** Seconds a guest may watch before beansHandler asks for a login (message 5). */
	int loginCountdown = 300;
	boolean chatEnabled = true;
	/** True while MSG_REFRESH_CHAT polling should keep re-posting itself. */
	boolean chatPolling = false;

	RtSimpleImpl roomImpl;
	/**
	 * Mapped chat room id used by buildChatUrl; it stays 0 when MemberApi has no mapping for the
	 * room.
	 */
	long roomId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Order matters here: room must be loaded before initViewPager calls isLiveRoom, and
		// roomImpl must exist before bindViews hands it the video view and startRoom joins.
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds.LayoutRes.activity_video);
		LogUtil.logError(TAG, "onCreate");
		loadRoomFromIntent();
		roomImpl = new RoomEventListener();
		// Chat events are registered with the SDK that roomImpl owns, so they route to the
		// IChatCallBack methods below.
		getRtSdk().setChatCallback(this);
		initViewPager();
		bindViews();
		ChatResource.initChatResource(context);
		startRoom();

		View activityRoot = findViewById(ResourceIds.IdRes.activityRoot);
		// Watches every layout pass of the root view so that KeyboardLayoutListener can react when
		// the soft keyboard changes the layout.
		activityRoot.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(this, activityRoot));
	}

	public void loadRoomFromIntent() {

		// A serialized GVideoRoom in the "object" extra takes priority; only when it is absent is
		// a room built from the separate string extras.
		room = (GVideoRoom) getIntent().getSerializableExtra("object");
		if (room == null) {
			room = new GVideoRoom();
			room.setAttendeeJoinUrl(getIntent().getStringExtra("attendeeJoinUrl"));
			room.setId(getIntent().getStringExtra("id"));
			room.setNumber(getIntent().getStringExtra("number"));
			room.setAttendeeToken(getIntent().getStringExtra("attendeeToken"));
			room.setSubject(getIntent().getStringExtra("subject"));
			// parseInt throws NumberFormatException if the resulting string is not a decimal
			// integer; a roomId of 0 later makes isLiveRoom false.
			room.setStatus(Integer.parseInt(StringUtils.valueOrDefault(getIntent().getStringExtra("status"), "0")));
			room.setRoomId(Integer.parseInt(StringUtils.valueOrDefault(getIntent().getStringExtra("roomId"), "0")));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtil.logError(TAG, "onResume");
		// The speaker is reopened only when the video view is visible; getRtSdk returns null while
		// roomImpl is unset.
		if (getRtSdk() != null && videoView.getVisibility() == View.VISIBLE) {
			getRtSdk().audioOpenSpeaker(null);

		}
		// Polling runs only for a stored user in a live room. The pending refresh is removed
		// first, so repeated resumes leave one queued message instead of several.
		if (new UserInfoDao(context).hasUserInfo() && isLiveRoom()) {
			chatPolling = true;
			roomHandler.removeMessages(MSG_REFRESH_CHAT);
			roomHandler.sendEmptyMessageDelayed(MSG_REFRESH_CHAT, MESSAGE_DELAY_MILLIS);
		}
		// For guests, message 5 is posted to beansHandler at once.
		if (!new UserInfoDao(context).hasUserInfo()) {
			beansHandler.sendEmptyMessage(MSG_CHAT_REFRESH_STOP);
		}

		showTreasureIfNeeded();
	}

	/**
	 * Fills the template with the mapped id and a fixed window of the first 20 messages; for
	 * example, roomId 1234 yields roomid=1234, startPos=0 and itemCount=20.
	 */
	String buildChatUrl() {
		String url = "http://api.example/userinters/rooms?appkey=YOUR_APP_KEY&roomid={roomid}&startPos={startPos}&itemCount={itemCount}";
		url = url.replace("{roomid}", roomId + "");
		url = url.replace("{startPos}", "0");
		url = url.replace("{itemCount}", "20");
		return url;
	}

	@Override
	public void onPause() {
		super.onPause();
		LogUtil.logError(TAG, "onPause");
		if (getRtSdk() != null) {
			getRtSdk().audioCloseSpeaker(null);

		}
		// Clearing the flag stops an in-flight ChatLoadTask from re-posting; removeMessages drops
		// any refresh already queued.
		chatPolling = false;
		roomHandler.removeMessages(MSG_REFRESH_CHAT);
		// Drops a pending message 5, which onResume posts again for a guest.
		beansHandler.removeMessages(MSG_CHAT_REFRESH_STOP);
	}

	public RtSdk getRtSdk() {
		return roomImpl == null ? null : roomImpl.getRtSdk();
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	/**
	 * Builds the fragment list and the tab list side by side. A live room gets the live-room page
	 * and the live chat page; any other room gets Q&A and chat.
	 */
	private void initViewPager() {

		ArrayList<Fragment> fragments = new ArrayList<Fragment>();

		if (isLiveRoom()) {
			LiveRoomTabFragment liveRoomFragment = new LiveRoomTabFragment();
			Bundle b = new Bundle();
			if (room != null) {
				// The live-room page gets the raw room id, while the chat page below gets the
				// mapped id.
				b.putLong("roomid", room.getRoomId());
			}
			liveRoomFragment.setArguments(b);
			fragments.add(liveRoomFragment);
		}

		if (isLiveRoom()) {

			LiveChatFragment liveChatFragment = new LiveChatFragment();
			Bundle b = new Bundle();
			if (room != null) {
				// 聊天室使用映射后的房间ID
				Map<Long, Long> map = MemberApi.getRoomIdMap(context);
				// Without a mapping the bundle has no "roomid" and the roomId field keeps 0.
				if (map != null && map.containsKey(room.getRoomId())) {
					roomId = map.get(room.getRoomId());
					b.putLong("roomid", roomId);
				}

			}
			liveChatFragment.setArguments(b);
			// The list holds one element at this point, so index 1 appends the chat page as the
			// second page.
			fragments.add(1, liveChatFragment);
		} else {
			VideoQaFragment qaFragment = VideoQaFragment.newInstance(context, null);
			fragments.add(qaFragment);
			// The room's chat takes the public messages and this user's private ones.
			publicChatFragment = VideoChatFragment.newInstance(context, null);
			privateChatFragment = publicChatFragment;
			fragments.add(publicChatFragment);
		}

		viewPager = (CustomViewPager) findViewById(ResourceIds.IdRes.pager);
		viewPager.setPagingEnabled(true);
		tabIndicator = (UnderlinePageIndicator) findViewById(ResourceIds.IdRes.indicator);
		tabIndicator.setSelectedColor(getResources().getColor(ResourceIds.ColorRes.mtab_indicator_selected));
		tabIndicator.setFades(false);
		pagerAdapter = new FragmentListAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(pagerAdapter);
		View tabAccount = findViewById(ResourceIds.IdRes.tabOpenAccount);
		if (tabAccount != null) {
			tabAccount.setOnClickListener(new OpenAccountClickListener2(this));
		}

		liveTab = findViewById(ResourceIds.IdRes.tabLive);

		if (isLiveRoom()) {

			// The live tab joins the tab list only for live rooms; otherwise it is hidden so that
			// tabs and pages stay aligned.
			tabViews.add(liveTab);
		} else {
			if (liveTab != null) {
				liveTab.setVisibility(View.GONE);
			}
		}

		questTab = findViewById(ResourceIds.IdRes.tabQuest);
		if (questTab != null) {
			questTabIcon = (TextView) questTab.findViewById(ResourceIds.IdRes.tabQuestIcon);
			tabViews.add(questTab);
		}
		chatPrivateView = findViewById(ResourceIds.IdRes.tabChatPrivateView);
		// publicChatFragment is non-null only in non-live rooms, so the chat tab is registered
		// only when a chat page exists.
		if (publicChatFragment != null) {
			tabViews.add(chatPrivateView);
		} else {
			chatPrivateView.setVisibility(View.GONE);
		}
		for (int i = 0; i < tabViews.size(); i++) {

			View view = tabViews.get(i);
			if (view != null) {
				// Only the view at index 0 starts selected, and only if it was found.
				if (i == 0) {
					selectedTab = view;
					selectedTab.setSelected(true);
				}
				// The tag stores the tab's position in tabViews.
				view.setTag(i);
				view.setOnClickListener(new TabClickListener(this));
			}
		}
		if (tabIndicator != null) {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabIndicator.getLayoutParams();

			// The indicator's layout weight equals the tab count; for example, two tabs give
			// weight 2.
			lp.weight = tabViews.size();

		}
		// The offscreen limit equals the tab count, so every page stays alive when another is
		// selected.
		viewPager.setOffscreenPageLimit(tabViews.size());
		// The indicator relays page changes to this activity, which runs onPageSelected.
		tabIndicator.setOnPageChangeListener(this);
		tabIndicator.setViewPager(viewPager);

		if (selectedTab instanceof TextView) {
			TextView text = (TextView) selectedTab;
			StatisticsUtil.trackEventWithLabel(context, "tab_video_click", text.getText().toString());
		}
	}

	void startRoom() {
		joinRoom(room);
	}

	public boolean isLiveRoom() {
		// A room counts as live when it has a non-zero roomId and its subject is not the "客服在线"
		// string.
		return room != null && room.getRoomId() != 0 && !"客服在线".equals(room.getSubject());
	}

	private void joinRoom(GVideoRoom room) {
		if (room != null) {
			InitParam initParam = new InitParam();
			String domain = room.getAttendeeJoinUrl();
			// Only the host of the attendee join URL is used as the domain. A null URL returns
			// before RtComp is created, so neither onInited nor onErr will follow.
			if (domain != null) {
				Uri uri = Uri.parse(domain);
				domain = uri.getHost();
				initParam.setDomain(domain);
			}
			else {
				return;
			}
			initParam.setNumber(room.getNumber());
			initParam.setLoginAccount("");
			initParam.setLoginPwd("");
			String nickName = "";
			UserInfoDao userInfoDao = new UserInfoDao(context);
			cn.calrenor.day.entity.trude.UserInfo userInfo = userInfoDao.getUserInfo();
			if (userInfo != null) {
				nickName = userInfo.getNickName();
				// The nickname falls back to the user name and, if both are blank, to the stored
				// mobile number.
				nickName = StringUtils.valueOrDefault(nickName, StringUtils.valueOrDefault(userInfo.getUserName(), ""));
				if (nickName == null || nickName.trim().length() == 0) {
					nickName = userInfoDao.getUserInfo().getMobile();
				}
				// 手机号中间四位显示为****
				try {
					// Masks the middle four digits of a mobile-number nickname; for example,
					// 13800000000 becomes 138****0000. substring(7, 11) needs at least 11
					// characters, and any exception keeps the unmasked name.
					if (nickName != null && PhoneValidator.isMobileNumber(nickName)) {
						StringBuffer sb = new StringBuffer();
						sb.append(nickName.substring(0, 3));
						sb.append("****");
						sb.append(nickName.substring(7, 11));
						nickName = sb.toString();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			initParam.setNickName(nickName);

			initParam.setJoinPwd(room.getAttendeeToken());
			initParam.setServiceType(serviceType);

			// RtComp reports back through onInited or onErr on this activity;
			// setbAttendeeOnly(true) is set before initWithGensee.
			RtComp rtcomp = new RtComp(getApplicationContext(), this);
			rtcomp.setbAttendeeOnly(true);
			rtcomp.initWithGensee(initParam);
		}

	}

	private void bindViews() {
		// The treasure listeners are wired first, independent of the video views found below.
		initTreasureView();
		this.loadingView = findViewById(ResourceIds.IdRes.loadingView);
		this.controlLayout = findViewById(ResourceIds.IdRes.controlLayout);
		this.videoLayout = findViewById(ResourceIds.IdRes.videoLayout);
		videoView = (GSVideoView) findViewById(ResourceIds.IdRes.gsvideoview);

		videoView.setRenderMode(GSVideoView.RenderMode.RM_FILL_XY);
		// Gives the SDK wrapper the view to render into; it must run after roomImpl is created in
		// onCreate.
		roomImpl.setVideoView(videoView);
		this.fullscreenButton = findViewById(ResourceIds.IdRes.btn_fullscreen);
		this.exitButton = findViewById(ResourceIds.IdRes.btn_exit);
		this.beansText = (TextView) findViewById(ResourceIds.IdRes.txt_video_beans);
		this.closeControlButton = findViewById(ResourceIds.IdRes.control_btn_close);
		titleBarOpenButton = findViewById(ResourceIds.IdRes.titlebar_btn_open);
		titleBar = findViewById(ResourceIds.IdRes.titleBar);
		if (titleBar != null) {
			// The title bar starts hidden; only its title text is filled here from the room
			// subject.
			titleBar.setVisibility(View.GONE);
			TextView txtTitle = (TextView) titleBar.findViewById(ResourceIds.IdRes.tv_title);
			if (room != null && txtTitle != null) {
				txtTitle.setText(room.getSubject());
			}
		}

		if (videoLayout != null) {
			// Cached so that code elsewhere can resize the video area without looking up the
			// params again.
			videoLayoutParams = (android.widget.LinearLayout.LayoutParams) videoLayout.getLayoutParams();

		}
		fullscreenButton.setOnClickListener(new ToggleVideoListener(this));
		if (beansText != null) {
			beansText.setOnClickListener(new BeansClickListener(this));
		}

		if (titleBarOpenButton != null) {
			titleBarOpenButton.setOnClickListener(new VideoOpenListener(this));
		}
		exitButton.setOnClickListener(new FinishClickListener(this));

		if (closeControlButton != null) {
			closeControlButton.setOnClickListener(new VideoCloseListener(this));
		}
		controlLayout.setOnClickListener(new EmptyClickListener(this));
		videoView.setOnClickListener(new SlideToggleClickListener(this));
	}

	/** 全屏提取方法 */
	final void toggleOrientation() {

		// Portrait or unspecified switches to landscape; any other requested orientation switches
		// back to portrait.
		if (getRequestedOrientation() == ORIENTATION_PORTRAIT || getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
			// landscape
			try {
				// The keyboard is hidden before rotating, and a failure is only logged so the
				// rotation still happens.
				View focusView = getWindow().getCurrentFocus();
				if (focusView != null) {
					InputMethodManager imm = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE); // 强制隐藏键盘
					imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Landscape hides the tab pages and stops chat polling, since no chat is shown.
			findViewById(ResourceIds.IdRes.pageLayout).setVisibility(View.GONE);
			if (fullscreenButton instanceof TextView) {
				((TextView) fullscreenButton).setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(ResourceIds.DrawableRes.bg_video_small_screen), null, null);
				((TextView) fullscreenButton).setText("竖屏");
			}
			if (closeControlButton != null) {
				closeControlButton.setVisibility(View.GONE);
			}
			chatPolling = false;
			roomHandler.removeMessages(MSG_REFRESH_CHAT);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

		} else {

			if (videoHeight == 0) {
				videoHeight = (int) getResources().getDimension(ResourceIds.DimenRes.video_height);
			}
			findViewById(ResourceIds.IdRes.pageLayout).setVisibility(View.VISIBLE);
			if (fullscreenButton instanceof TextView) {
				((TextView) fullscreenButton).setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(ResourceIds.DrawableRes.bg_video_screen), null, null);
				((TextView) fullscreenButton).setText("全屏");
			}
			if (closeControlButton != null) {
				closeControlButton.setVisibility(View.VISIBLE);
			}
			// Returning to portrait restarts polling only for live rooms, again clearing any
			// queued refresh first.
			if (isLiveRoom()) {
				chatPolling = true;
				roomHandler.removeMessages(MSG_REFRESH_CHAT);
				roomHandler.sendEmptyMessageDelayed(MSG_REFRESH_CHAT, MESSAGE_DELAY_MILLIS);
			}
			setRequestedOrientation(ORIENTATION_PORTRAIT);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		LogUtil.logError(TAG, "onActivityResult=======" + requestCode);
		// The request code here is MSG_CHAT_MESSAGES + 3, which is 4. RESULT_OK does nothing,
		// while any other result for that request leaves the room and finishes; for example,
		// RESULT_CANCELED finishes.
		if (resultCode == Activity.RESULT_OK && requestCode == (MSG_CHAT_MESSAGES + 3)) {

		} else if (requestCode == (MSG_CHAT_MESSAGES + 3)) {
			doMyfinish();
		}
	}

	/**
	 * Subclasses the SDK's RtSimpleImpl. Room events that touch the UI are wrapped in runnables
	 * and posted through runOnUiThread.
	 */
	class RoomEventListener extends RtSimpleImpl {

		final VideoActivity activity = VideoActivity.this;

		@Override
		public Context onGetContext() {

			return getBaseContext();
		}

		@Override
		protected void onVideoStart() {
			LogUtil.logDebug(TAG, "onVideoStart");
			// Video start kicks off BeansTimeRunnable on the UI thread.
			runOnUiThread(new BeansTimeRunnable(this));

		}

		@Override
		protected void onVideoEnd() {
			LogUtil.logDebug(TAG, "onVideoEnd");
		}

		@Override
		public void onRoomJoin(final int result, UserInfo userInfo) {
			LogUtil.logDebug(TAG, "onRoomJoin  result=" + result);
			super.onRoomJoin(result, userInfo);
			// The user info is stored before the runnable is posted, so getUserInfo is already set
			// when JoinResultRunnable runs.
			VideoActivity.this.userInfo = userInfo;
			runOnUiThread(new JoinResultRunnable(this, result));

		}

		@Override
		public void onRoomPublish(final State state) {
			LogUtil.logError(TAG, "onRoomPublish " + (int) state.getValue());
			super.onRoomPublish(state);
			runOnUiThread(new StateChangeRunnable(this, state));
		}

		@Override
		public void onJoin(boolean join) {
			LogUtil.logError(TAG, "onJoin=" + join);
		}

		@Override
		protected void onRelease(final int reason) {
			LogUtil.logError(TAG, "onRelease " + reason);
			// The release reason is passed to KickedRunnable on the UI thread.
			runOnUiThread(new KickedRunnable(this, reason));
		}

	}

	@Override
	public void onErr(final int error) {
		LogUtil.logErrorSecondary(TAG, "onErr = " + error);
		// Init errors from RtComp are shown through InitErrorRunnable on the UI thread.
		runOnUiThread(new InitErrorRunnable(this, error));

	}

	@Override
	public void onInited(String rtParam) {
		LogUtil.logError(TAG, "rtParam");
		// This is the second step of the join: the rtParam from RtComp goes to joinWithParam, and
		// the outcome returns in onRoomJoin.
		roomImpl.joinWithParam("", rtParam);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		LogUtil.logError(TAG, "onTouchEvent");
		return super.onTouchEvent(event);
	}

	@Override
	public void onChatJoinConfirm(boolean succ) {
		LogUtil.logError(TAG, "onChatJoinConfirm");
		// In non-live rooms both fields refer to the same fragment, so it is notified twice; in
		// live rooms neither call runs.
		if (publicChatFragment != null) {
			publicChatFragment.onChatJoinConfirm(succ);
		}
		if (privateChatFragment != null) {
			privateChatFragment.onChatJoinConfirm(succ);
		}
	}

	@Override
	public void onChatWithPersion(UserInfo userInfo, String chatId, String content) {
		LogUtil.logError(TAG, "onChatWithPersion");
		// Private messages from others and messages this user sent privately both go to
		// privateChatFragment.
		if (privateChatFragment != null) {
			privateChatFragment.onPrivateChatReceived(userInfo, chatId, content);
		}
	}

	@Override
	public void onChatWithPublic(UserInfo userInfo, String chatId, String content) {
		LogUtil.logError(TAG, "onChatWithPublic");
		if (publicChatFragment != null) {
			publicChatFragment.onPublicChatReceived(userInfo, chatId, content);
		}
	}

	@Override
	public void onChatToPersion(long nUserID, String chatId, String content) {
		LogUtil.logError(TAG, "onChatToPersion");
		if (privateChatFragment != null) {
			privateChatFragment.onPrivateChatSent(nUserID, chatId, content);
		}
	}

	public boolean isChatEnabled() {
		return chatEnabled;
	}

	public void setChatEnabled(boolean chatEnabled) {
		this.chatEnabled = chatEnabled;
	}

	@Override
	public void onChatEnable(final boolean enable) {
		LogUtil.logError(TAG, "onChatEnable=" + enable);
		// chatEnabled changes at once, but the fragments are notified on the calling thread; only
		// ChatEnableToastRunnable goes to the UI thread.
		this.chatEnabled = enable;

		runOnUiThread(new ChatEnableToastRunnable(this, enable));

		// As with join confirmation, a non-live room's single chat fragment receives this change
		// twice.
		if (publicChatFragment != null) {
			publicChatFragment.onChatEnableChanged(enable);
		}
		if (privateChatFragment != null) {
			privateChatFragment.onChatEnableChanged(enable);
		}
	}

	/** 离开房间 */
	private void leaveRoom() {
		// Any exception from leave is logged and swallowed, so finishing and destroying still go
		// ahead.
		try {
			roomImpl.leave(false);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void doMyfinish() {
		// The room is left before the base class finishes the activity.
		leaveRoom();
		super.doMyfinish();
	}

	public boolean isFullScreen() {
		return fullScreen;
	}

	public void setFullScreen(boolean fullScreen) {
		this.fullScreen = fullScreen;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		LogUtil.logError(TAG, "onKeyDown");
		boolean isOk = true;
		// In portrait, each back press hides the first visible grid among chat, private chat and
		// Q&A, and finishes only when none is visible. In landscape, back returns to portrait.
		// Back always returns true.
		if (keyCode == KEY_BACK) {
			if (getRequestedOrientation() == ORIENTATION_PORTRAIT || getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
				GridView chatGrid = (GridView) findViewById(ResourceIds.IdRes.chat_grid_view);
				boolean chatGridShowed = (chatGrid != null && chatGrid.getVisibility() == View.VISIBLE);
				if (!chatGridShowed) {
					GridView chatPrivateGrid = (GridView) findViewById(ResourceIds.IdRes.private_chat_grid_view);
					boolean chatPrivateGridShowed = (chatPrivateGrid != null && chatPrivateGrid.getVisibility() == View.VISIBLE);
					if (!chatPrivateGridShowed) {
						GridView qaGrid = (GridView) findViewById(ResourceIds.IdRes.qa_grid_view);
						boolean qaGridShowed = (qaGrid != null && qaGrid.getVisibility() == View.VISIBLE);
						if (!qaGridShowed) {
							doMyfinish();
						} else {
							qaGrid.setVisibility(View.GONE);
						}
					} else {
						chatPrivateGrid.setVisibility(View.GONE);
					}
				} else {
					chatGrid.setVisibility(View.GONE);
				}
			} else {
				toggleOrientation();
			}

		} else {
			isOk = super.onKeyDown(keyCode, event);
		}

		return isOk;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The room is left and the pending MSG_NONE on exitHandler is removed when the activity is
		// destroyed.
		leaveRoom();
		exitHandler.removeMessages(MSG_NONE);
	}

	Handler exitHandler = new VideoRefreshHandler(this);

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		if (selectedTab != null) {
			selectedTab.setSelected(false);
		}
		// Relies on tabViews having an entry for every pager position.
		selectedTab = tabViews.get(position);
		if (selectedTab != null) {
			if (selectedTab instanceof TextView) {
				TextView text = (TextView) selectedTab;
				StatisticsUtil.trackEventWithLabel(context, "tab_video_click", text.getText().toString());
			} else {
				// A non-text tab is labelled by its tabChatPrivate child, or else by txtTabQuest.
				// When there is no tabChatPrivate child in a live room, the question-count badge
				// is hidden.
				View tabText = selectedTab.findViewById(ResourceIds.IdRes.tabChatPrivate);
				if (tabText == null) {
					tabText = selectedTab.findViewById(ResourceIds.IdRes.txtTabQuest);
					if (isLiveRoom() && questTabIcon != null) {
						questTabIcon.setVisibility(View.GONE);
					}
				}
				if (tabText != null) {
					TextView text = (TextView) tabText;
					StatisticsUtil.trackEventWithLabel(context, "tab_video_click", text.getText().toString());
				}
			}
			selectedTab.setSelected(true);
		}

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	/**
	 * Loads the first 20 messages of the mapped room off the UI thread and passes the result to
	 * roomHandler.
	 */
	class ChatLoadTask extends AsyncTask<Void, Void, List<ChatRoomMsg>> {

		@Override
		protected List<ChatRoomMsg> doInBackground(Void... params) {
			return loadChatMessages(params);
		}

		protected List<ChatRoomMsg> loadChatMessages(Void... params) {
			String url = buildChatUrl();
			List<ChatRoomMsg> msgs = LiveDataHelper.fetchChatRoomMsgs(context, url);

			return msgs;
		}

		@Override
		protected void onPostExecute(List<ChatRoomMsg> msgs) {
			showChatMessages(msgs);
		}

		protected void showChatMessages(List<ChatRoomMsg> msgs) {
			// A null or empty result sends nothing to the handler.
			if (msgs != null && msgs.size() > 0) {
				Message msg = roomHandler.obtainMessage();
				msg.obj = msgs;
				msg.what = MSG_CHAT_MESSAGES;
				msg.sendToTarget();
			}
			// The next refresh is re-posted whether or not messages arrived, but only while
			// polling is active. This keeps polling every 10 s until onPause or landscape mode
			// stops it.
			if (chatPolling) {
				roomHandler.removeMessages(MSG_REFRESH_CHAT);
				roomHandler.sendEmptyMessageDelayed(MSG_REFRESH_CHAT, MESSAGE_DELAY_MILLIS);
			}
		}

	}

	/**
	 * Claims the watch-live bean reward for the stored user. A progress dialog stays open from
	 * onPreExecute until onClaimResult.
	 */
	class ClaimBeansTask extends AsyncTask<Void, Void, CommonApiResult> {

		@Override
		protected CommonApiResult doInBackground(Void... params) {
			return claimBeans(params);
		}

		@Override
		protected void onPreExecute() {
			context.showNetLoadingProgressDialog("正在提交.....");
		}

		protected CommonApiResult claimBeans(Void... params) {
			UserService userService = new UserService(context);
			UserInfoDao userInfoDao = new UserInfoDao(context);
			cn.calrenor.day.entity.trude.UserInfo userInfo = userInfoDao.getUserInfo();
			CommonApiResult claimResult = userService.watchLive(userInfo);
			return claimResult;
		}

		@Override
		protected void onPostExecute(CommonApiResult claimResult) {
			onClaimResult(claimResult);
		}

		protected void onClaimResult(CommonApiResult claimResult) {
			context.hideNetLoadingProgressDialog();
			if (claimResult != null) {
				if (claimResult.isSuccess()) {
					showCusToast("领取成功！金豆+50");
					StatisticsUtil.trackEventWithLabel(context, "user_beans", "look_video");
					UserInfoDao userInfoDao = new UserInfoDao(context);
					cn.calrenor.day.entity.trude.UserInfo userInfo = userInfoDao.getUserInfo();
					if (userInfo != null) {
						StatisticsReporter.sendStatistic(context, "1006");

						// The key is the prefix plus the user id; for example, id 42 gives
						// "video_beans_time42". The claim time is stored in the "user_info" prefs.
						String key = new StringBuilder("video_beans_time").append(userInfo.getUserId()).toString();
						// 标示已经领取
						PrefsUtil.putLong(context, "user_info", key, System.currentTimeMillis());
						// setFlags replaces every paint flag with anti-aliasing alone, which
						// removes any underline or strike-through flag set earlier.
						beansText.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
						beansText.setText(context.getResources().getString(ResourceIds.StringRes.video_beans_done));
						beansText.setTag("video_beans_done");
						// The button text switches to the done string, and MSG_BEANS_DONE follows
						// on beansHandler 2 s later.
						beansHandler.sendEmptyMessageDelayed(MSG_BEANS_DONE, 2000);
					}
				} else {
					// A server-side failure shows its error text only when that text is non-empty.
					String errorInfo = claimResult.getErrorInfo();
					if (!TextUtils.isEmpty(errorInfo)) {
						showCusToast(errorInfo);
					}
				}
			} else {
				// A null result is reported as a network failure.
				showCusToast("领取金豆失败!请检查网络");
			}
		}
	}

	/**
	 * Showing a layout that is already visible only restarts the rotation. Otherwise visibility is
	 * set, and the rotation starts only when showing; hiding leaves any running animation on the
	 * image.
	 */
	void setTreasureVisible(boolean visible) {
		View treasureLayout = findViewById(ResourceIds.IdRes.treasureView);
		if (treasureLayout != null) {
			Animation roateAnim = AnimationUtils.loadAnimation(context, ResourceIds.AnimRes.roate);
			View treasureImage = treasureLayout.findViewById(ResourceIds.IdRes.treasure_image);
			if (visible && treasureLayout.getVisibility() == View.VISIBLE) {
				if (treasureImage != null) {
					treasureImage.clearAnimation();
					treasureImage.startAnimation(roateAnim);
				}
			} else {
				if (visible) {
					treasureLayout.setVisibility(View.VISIBLE);
				} else {
					treasureLayout.setVisibility(View.GONE);
				}
				if (treasureImage != null && visible) {
					treasureImage.clearAnimation();
					treasureImage.startAnimation(roateAnim);
				}
			}

		}
	}

	/**
	 * Both treasure buttons get listeners that receive the layout and image. It does nothing when
	 * the treasure layout is absent.
	 */
	void initTreasureView() {
		View treasureLayout = findViewById(ResourceIds.IdRes.treasureView);
		if (treasureLayout != null) {
			View treasureImage = treasureLayout.findViewById(ResourceIds.IdRes.treasure_image);
			View treasureCloseImage = treasureLayout.findViewById(ResourceIds.IdRes.treasure_close);
			if (treasureImage != null) {
				treasureImage.setOnClickListener(new TreasureClickListener(this, treasureLayout, treasureImage));
			}
			if (treasureCloseImage != null) {
				treasureCloseImage.setOnClickListener(new CloseVideoListener(this, treasureLayout, treasureImage));
			}
		}
	}

	public void showTreasureIfNeeded() {
		View treasureLayout = findViewById(ResourceIds.IdRes.treasureView);
		if (treasureLayout != null) {
			// Guests never see the treasure. A logged-in user whose treasure is hidden gets a new
			// VideoHeartbeatThread; an already visible treasure is left alone.
			if (!new UserInfoDao(context).hasUserInfo()) {
				treasureLayout.setVisibility(View.GONE);
			} else {
				boolean visible = treasureLayout.getVisibility() == View.VISIBLE;
				if (!visible) {
					VideoHeartbeatThread heart = new VideoHeartbeatThread(this);
					heart.start();
				}
			}

		}

	}

	CommonResponse<Treasure> treasureResponse = null;

}
