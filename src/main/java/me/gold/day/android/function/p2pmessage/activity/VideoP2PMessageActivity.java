/*
 * Runs a screen that joins a live video room through RtComp and MyRtSimpleImpl and shows it above
 * a pager. The pager holds a one-to-one chat MessageFragment and, for some rooms, a
 * LiveRoomTabFragment. onCreate reads the intent into gVideoRoom and sessionId first, because the
 * pager, the title and the room join all read them. initVideo then starts room setup: onInited
 * joins the room, and the MyRtSimpleImpl callbacks drive the loading view and the join-error and
 * release dialogs. The video starts collapsed to a strip; opening it can start a 600-second
 * countdown run by myHandler, through which the user earns beans and claims them with
 * UserLookVideoGetBeansTask. Observers registered in onCreate and removed in onDestroy keep the
 * title and an unread badge current for the chat peer.
 */
package me.gold.day.android.function.p2pmessage.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.calrenor.day.dao.UserInfoDao;
import cn.calrenor.day.entity.GVideoRoom;
import cn.calrenor.day.entity.response.CommonApiResult;
import cn.calrenor.day.model.ResourceIds;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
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
import com.link.gensee.video.util.KickRecordUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.gold.day.android.adapter.FragmentListAdapter;
import me.gold.day.android.animation.ZoomCollapseAnimation;
import me.gold.day.android.base.BaseActivity;
import me.gold.day.android.function.p2pmessage.cache.FriendDataCache;
import me.gold.day.android.function.p2pmessage.fragment.MessageFragment;
import me.gold.day.android.function.p2pmessage.uinfo.UserInfoHelper;
import me.gold.day.android.function.p2pmessage.uinfo.UserInfoObservable;
import me.gold.day.android.function.p2pmessage.util.NimUIKit;
import me.gold.day.android.function.p2pmessage.util.SessionCustomization;
import me.gold.day.android.service.UserService;
import me.gold.day.android.tools.DialogUtils;
import me.gold.day.android.tools.StatisticsReporter;
import me.gold.day.android.tools.StatisticsUtil;
import me.gold.day.android.ui.PersonalChooseExchangeActivity;
import me.gold.day.android.ui.fragment.LiveRoomTabFragment;
import me.gold.day.android.ui.liveroom.common.LogUtil;
import me.gold.day.android.ui.liveroom.common.PrefsUtil;
import me.gold.day.android.ui.liveroom.util.PhoneValidator;
import me.gold.day.android.ui.liveroom.util.StringUtils;
import me.gold.day.android.view.CustomViewPager;
import me.gold.day.android.widget.UnderlinePageIndicator;

public class VideoP2PMessageActivity extends BaseActivity implements ViewPager.OnPageChangeListener, IChatCallBack, RtComp.Callback{
	// 观看视频领取金豆的倒计时(秒)
	public static final int BEANS_TIME = 600;
	public static final int CHAT_MSG_GETDATA = 0;
	public static final int CHAT_MSG_REFLASH_LIST = 1;
	public static final int CHAT_TAB_POSITION = 0;
	public static final long CHAT_TAB_REFREASH_TIME = 10000;
	private static final String TAG = "VideoP2PMessageActivity";
	/**
	 * Message codes handled by myHandler. VIDEO_CLOSE_ANIM collapses the video to a
	 * title-bar-height strip, and VIDEO_OPEN_ANIM grows its layout weight step by step.
	 * VIDEO_TIMER_GETBEANS ticks the beans countdown once per second, and VIDEO_GETBEANS_DONE
	 * hides the beans label.
	 */
	public static final int VIDEO_CLOSE_ANIM = 0;
	public static final int VIDEO_OPEN_ANIM = 1;
	public static final int VIDEO_TIMER_GETBEANS = 3;
	public static final int VIDEO_GETBEANS_DONE = 4;
	/**
	 * Passed to InitParam in initVideo as the room service type.
	 */
	private ServiceType serviceType = ServiceType.ST_CASTLINE;
	private UserInfo self;
	RtSimpleImpl simpleImpl;
	GSVideoView videoView;
	View lodingView = null;
	View controlLayout = null;
	View videoLayout = null;
	private View btn_fullscreen = null;
	private View btn_exit = null;
	private View btn_close = null;
	private View tabChat = null;
	private View tabChatPrivateView = null;
	private View tabQuest = null;
	private View tabLive = null;
	private View selectedTab = null;
	View titleBar = null;
	TextView video_beans;
	/**
	 * Seconds left on the beans countdown. Each VIDEO_TIMER_GETBEANS tick lowers it by one, and
	 * collapsing the video resets it to BEANS_TIME, so reopening the video starts the count again
	 * from 600.
	 */
	int videoBeansTime = BEANS_TIME;
	private List<View> tabViews = new ArrayList<View>();

	/**
	 * Alias for the activity, so that anonymous listeners and the inner task can pass it where a
	 * Context or this activity is needed.
	 */
	VideoP2PMessageActivity context = this;
	/**
	 * Filled lazily from the video_height dimension the first time changeScreenSzie returns to
	 * portrait; 0 means not yet loaded.
	 */
	int videoHeight = 0;
	UnderlinePageIndicator pagerSlidingTabStrip = null;
	CustomViewPager viewPager = null;
	/**
	 * Kept current by the global layout listener set up in onCreate and exposed through
	 * isKeyboardShow().
	 */
	boolean isKeyboardShow = false;
	TextView chatMessageIcon = null;
	private FragmentListAdapter mPagerAdapter = null;
	MessageFragment videoP2PMessageFragment = null;
	/**
	 * True between onResume and onPause; showCommandMessage drops notifications while it is false.
	 */
	private boolean isResume = false;
	private View titlebar_btn_open;

	/**
	 * The order of steps matters. initIntent must run before initPagerData and initView, which
	 * read gVideoRoom and sessionId. simpleImpl must exist before initView hands it the video
	 * view. Observers registered here are removed with the same registerObservers call in
	 * onDestroy.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds.LayoutRes.activity_video_p2p);
		LogUtil.logError(TAG, "onCreate");
		initIntent();
		// Created before getRtSdk() is used on the next line; getRtSdk() returns null while
		// simpleImpl is unset.
		simpleImpl = new MyRtSimpleImpl();
		getRtSdk().setChatCallback(this);
		initPagerData();
		initView();
		ChatResource.initChatResource(context);
		// Starts the room setup asynchronously; the join completes later in onInited and then
		// onRoomJoin.
		this.getData();
		final View activityRootView = findViewById(ResourceIds.IdRes.activityRoot);
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
							@Override
							public void onGlobalLayout() {
								Rect r = new Rect();
								activityRootView.getWindowVisibleDisplayFrame(r);
								// The difference is the part of the root height not covered by the
								// visible frame. For example, a 1920-pixel root with a visible
								// frame 1080 pixels tall gives 840, which is over 100, so the
								// keyboard is taken as shown. A bar only tens of pixels tall stays
								// under the threshold.
								int heightDiff = activityRootView.getRootView().getHeight() - (r.bottom - r.top);
								if (heightDiff > 100) { // 软键盘可能显示了
									LogUtil.logError(TAG, "activityRootView  keyboard may show");
									isKeyboardShow = true;
								} else {
									LogUtil.logError(TAG, "activityRootView  keyboard may hide");
									isKeyboardShow = false;
								}
							}
						});
        // May finish the activity when no chat account is logged in.
        requestBuddyInfo();
        registerObservers(true);
	}
	/**
	 * Prefers a serialized GVideoRoom in the "object" extra. Without one, it builds a room from
	 * separate string extras, where a missing status or roomId becomes 0. For example, no "roomId"
	 * extra gives roomId 0, which later hides the live text tab.
	 */
	public void initIntent(){
		gVideoRoom = (GVideoRoom) getIntent().getSerializableExtra("object");
		if(gVideoRoom == null){
			gVideoRoom = new GVideoRoom();
			gVideoRoom.setAttendeeJoinUrl(getIntent().getStringExtra("attendeeJoinUrl"));
			gVideoRoom.setId(getIntent().getStringExtra("id"));
			gVideoRoom.setNumber(getIntent().getStringExtra("number"));
			gVideoRoom.setAttendeeToken(getIntent().getStringExtra("attendeeToken"));
			gVideoRoom.setSubject(getIntent().getStringExtra("subject"));
			gVideoRoom.setStatus(Integer.parseInt(StringUtils.valueOrDefault(getIntent().getStringExtra("status"), "0")));
			gVideoRoom.setRoomId(Integer.parseInt(StringUtils.valueOrDefault(getIntent().getStringExtra("roomId"), "0")));
		}
		// The chat peer's account, used to title the screen and to filter incoming notifications
		// and messages.
		sessionId = getIntent().getStringExtra("account");
		customization = (SessionCustomization) getIntent().getSerializableExtra("customization");
	}
	@Override
	public void onResume() {
		super.onResume();
		LogUtil.logError(TAG, "onResume");
		// The speaker is reopened only while the video view is shown, so a collapsed video stays
		// silent after resume.
		if (getRtSdk() != null && videoView.getVisibility() == View.VISIBLE) {
			getRtSdk().audioOpenSpeaker(null);
		}
		isResume = true;
	}

	@Override
	public void onPause() {
		super.onPause();
		LogUtil.logError(TAG, "onPause");
		// Resume and pause are paired: the speaker is closed on every pause, whatever the video
		// state.
		if (getRtSdk() != null) {
			getRtSdk().audioCloseSpeaker(null);
		}
		isResume = false;
	}

	public RtSdk getRtSdk() {
		return simpleImpl == null ? null : simpleImpl.getRtSdk();
	}

	public UserInfo getUserInfo() {
		return self;
	}

	/**
	 * Receives the room SDK's callbacks. Each one that changes views or shows dialogs does that
	 * work inside runOnUiThread.
	 */
	class MyRtSimpleImpl extends RtSimpleImpl {
		@Override
		public Context onGetContext() {
			return getBaseContext();
		}

		@Override
		protected void onVideoStart() {
			LogUtil.logDebug(TAG, "onVideoStart");
			runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// The first video frame ends the loading state.
							if (lodingView != null && lodingView.getVisibility() == View.VISIBLE) {
								lodingView.setVisibility(View.GONE);
							}
							if(video_beans != null){
								// Eligibility is once per calendar day per user. The time of the
								// last claim is stored under video_beans_time plus the user id.
								// The stored time and the current time are both formatted as
								// yyyyMMdd and compared as numbers, so any later day gives a
								// positive difference, while a claim earlier the same day gives 0
								// and no countdown. A user with no stored value defaults to 0L,
								// which formats to a day long past, so the countdown starts.
								cn.calrenor.day.entity.trude.UserInfo userInfo= new UserInfoDao(context).getUserInfo();
								if(userInfo != null){
									String key = "video_beans_time"+userInfo.getUserId();
									long time = PrefsUtil.getLong(context, "user_info", key,0L);
									if(time >= 0){
										try {
											SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
											long beansTime = Long.parseLong(df.format(new Date(time)));
											long currentTime = Long.parseLong(df.format(new Date(System.currentTimeMillis())));
											if (currentTime - beansTime > 0) {
												// This tag marks the session as eligible for a
												// countdown. The open button, VIDEO_OPEN_ANIM and
												// VIDEO_CLOSE_ANIM all check for it before they
												// start or reset the timer.
												video_beans.setTag("video_beans_time");
												if (videoView != null && videoView.getVisibility() == View.VISIBLE) {
													// Pending ticks are removed before a new one is
													// sent, so only one once-per-second chain runs. Two
													// chains would lower the count twice a second.
													myHandler.removeMessages(VIDEO_TIMER_GETBEANS);
													video_beans.setVisibility(View.VISIBLE);
													myHandler.sendEmptyMessage(VIDEO_TIMER_GETBEANS);
												}
											}
										} catch (NumberFormatException e) {
											e.printStackTrace();
										}
									}
								}
							}
							// When the user has collapsed the video, a stream that starts
							// afterwards is neither rendered nor played aloud.
							if (videoView != null && videoView.getVisibility() == View.GONE) {
								if (simpleImpl != null) {
									simpleImpl.unDisplayVideo();
								}
								getRtSdk().audioCloseSpeaker(null);
							}
						}
					});
		}

		@Override
		protected void onVideoEnd() {
			LogUtil.logDebug(TAG, "onVideoEnd");
		}

		@Override
		public void onRoomJoin(final int result, UserInfo userInfo) {
			LogUtil.logDebug(TAG, "onRoomJoin  result=" + result);
			super.onRoomJoin(result, userInfo);
			// Kept for getUserInfo(), whatever the join result.
			self = userInfo;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					String resultDesc = null;
					// Result 0 is a successful join. Codes 1 to 6 and any other value set
					// resultDesc, which shows a dialog whose only button leaves the room and
					// closes the screen. The messages cover failure, locked room, teacher already
					// joined, room full, code mismatch, time over, and a generic init error with
					// the code.
					switch (result) {
						case 0: {
							showCusToast("您已加入成功");
							// 处理直播没有开始，隐藏loading的情况
							if(gVideoRoom != null && gVideoRoom.getStatus() != 2){
								View empty = findViewById(ResourceIds.IdRes.loadingEmpty);
								if(empty != null){
									empty.setVisibility(View.VISIBLE);
								}
								View progress = findViewById(ResourceIds.IdRes.loadingProgress);
								if(progress != null){
									progress.setVisibility(View.GONE);
								}
							}
							break;
						}
						case 1: {
							resultDesc = "加入失败，请重试!";
							break;
						}
						case 2: {
							resultDesc = "直播间已被锁定";
							break;
						}
						case 3: {
							resultDesc = "老师已经加入，请以其他身份加入";
							break;
						}
						case 4: {
							resultDesc = "人数已满，联系管理员";
							break;
						}
						case 5: {
							resultDesc = "编码不匹配";
							break;
						}
						case 6: {
							resultDesc = "已经超过直播结束时间";
							break;
						}
						default: {
							resultDesc = "初始化错误，错误码：" + result + "，请重试！";
						}
					}
					if (resultDesc != null) {
						LogUtil.logErrorSecondary(TAG, "resultDesc-----------" + resultDesc);
						// A dialog is not shown on an activity that is already finishing, because
						// its window may be going away.
						if (!isFinishing()) {
							Dialog alertDialog = DialogUtils.createTipDialog(context, "提示信息", resultDesc, "退出",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialogInterface, int i) {
											doMyfinish();
											dialogInterface.dismiss();
										}
									});
							// Both flags stop back presses and outside taps from dismissing the
							// dialog, so the exit button is the only way out.
							alertDialog.setCanceledOnTouchOutside(false);
							alertDialog.setCancelable(false);
							alertDialog.show();
						}
					}
				}
			});
		}

		@Override
		public void onRoomPublish(final State state) {
			LogUtil.logError(TAG, "onRoomPublish " + state.getValue());
			super.onRoomPublish(state);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Only a published state value of 1 affects the screen, by hiding the loading
					// view; every other value is ignored.
					byte value = state.getValue();
					getRtSdk();
					switch (value) {
						case 1:
							if (lodingView != null && lodingView.getVisibility() == View.VISIBLE) {
								lodingView.setVisibility(View.GONE);
							}
							break;
						default:
							break;
					}
				}
			});
		}

		@Override
		public void onJoin(boolean b) {
			LogUtil.logError(TAG, "onJoin=" + b);
		}

		@Override
		protected void onRelease(final int reason) {
			LogUtil.logError(TAG, "onRelease " + reason);
			runOnUiThread(new Runnable() {
				@Override
				@SuppressLint("NewApi")
				public void run() {
					String resultDesc = null;
					// Reason 1 means kicked, 2 means time over and 3 means room closed; each shows
					// an exit-only dialog. Any other reason leaves resultDesc null and shows
					// nothing.
					switch (reason) {
						case 1: {
							resultDesc = "您已被踢出";
							UserInfoDao userInfoDao = new UserInfoDao(context);
							if(userInfoDao.hasUserInfo()){
								cn.calrenor.day.entity.trude.UserInfo userInfo = userInfoDao.getUserInfo();
								if(userInfo != null){
									// 用户被踢出，需要判断累积次数
									int sumNum = KickRecordUtil.getKickCount(context, userInfo.getUserId());
									long lastKickTime = KickRecordUtil.getLastKickTime(context, userInfo.getUserId());// 上次被踢出的时间
									if (lastKickTime != 0 && System.currentTimeMillis() - lastKickTime > 7*24*60*60*1000) {// 已经过期 次数清零
										LogUtil.logError(TAG, "过期 清零 "+0);
										sumNum = 0;
									}else{
										sumNum = sumNum + 1;
										LogUtil.logError(TAG, "如果在累积时间内 "+sumNum);
									}
									// 记录被踢出的时间和次数
									KickRecordUtil.saveKickTime(context, userInfo.getUserId(), System.currentTimeMillis());
									KickRecordUtil.saveKickCount(context, userInfo.getUserId(), sumNum);
								}
							}
							break;
						}
						case 2: {
							resultDesc = "时间已过";
							break;
						}
						case 3: {
							resultDesc = "直播间已经被关闭";
							break;
						}
						default: {

						}
					}
					if (resultDesc != null) {
						if (!VideoP2PMessageActivity.this.isFinishing()) {
							Dialog alertDialog = DialogUtils.createTipDialog(context, "提示信息", resultDesc, "退出",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialogInterface, int i) {
											doMyfinish();
											dialogInterface.dismiss();
										}
									});
							alertDialog.setCanceledOnTouchOutside(false);
							alertDialog.setCancelable(false);
							alertDialog.show();
						}
					}
				}
			});
		}
	}
	/**
	 * Set in initIntent and never null afterwards, since initIntent builds a room when the extra
	 * is missing.
	 */
	GVideoRoom gVideoRoom = null;
	/**
	 * The live text tab is used only for a room with a non-zero roomId whose subject is not the
	 * customer-service subject. For example, roomId 0 gives false whatever the subject.
	 */
	public boolean isNeedTextLiveFragment(){
		return gVideoRoom != null && (gVideoRoom.getRoomId() != 0)
				&& !("客服在线".equals(gVideoRoom.getSubject()));
	}
	protected String sessionId;
	private SessionCustomization customization;
	/**
	 * Page positions and tab positions must line up. The chat fragment is page 0 and the live
	 * fragment is page 1 when needed. tabViews is filled in the same order, and each tab's tag
	 * holds its index, which it passes to setCurrentItem.
	 */
	private void initPagerData() {
		ArrayList<Fragment> list = new ArrayList<Fragment>();

		Bundle extras = getIntent().getExtras();
        // The message fragment receives every intent extra plus a session type of P2P.
        extras.putSerializable("type", SessionTypeEnum.P2P); // 增加参数传递
		videoP2PMessageFragment = new MessageFragment();
		videoP2PMessageFragment.setArguments(extras);
		list.add(videoP2PMessageFragment);
		// Uses the same check as the tab setup below, so the tab count and the page count agree.
		if(isNeedTextLiveFragment()){
			LiveRoomTabFragment liveRoomTabFragment = new LiveRoomTabFragment();
			Bundle bundle = new Bundle();
			if(gVideoRoom != null){
				bundle.putLong("roomid", gVideoRoom.getRoomId());
			}
			liveRoomTabFragment.setArguments(bundle);
			list.add(liveRoomTabFragment);
		}
		viewPager = (CustomViewPager) findViewById(ResourceIds.IdRes.pager);
		viewPager.setPagingEnabled(true);
		pagerSlidingTabStrip = (UnderlinePageIndicator) findViewById(ResourceIds.IdRes.indicator);
		pagerSlidingTabStrip.setSelectedColor(getResources().getColor(ResourceIds.ColorRes.mtab_indicator_selected));
		pagerSlidingTabStrip.setFades(false);
		mPagerAdapter = new FragmentListAdapter(getSupportFragmentManager(), list);
		viewPager.setAdapter(mPagerAdapter);

		View tabOpenAccount = findViewById(ResourceIds.IdRes.tabOpenAccount);
		if (tabOpenAccount != null) {
			tabOpenAccount.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					StatisticsUtil.trackEventWithLabel(context, "tab_video_click", "在线开户");
					StatisticsUtil.trackEvent(context, "tab_video_account_click");
					Intent it = new Intent();
					it.setClass(context, PersonalChooseExchangeActivity.class);
					context.startActivity(it);
				}
			});
		}

		// Holds the unread badge (chatMessageIcon), which incoming messages show and the selection
		// of a non-TextView tab hides.
		tabChatPrivateView = findViewById(ResourceIds.IdRes.tabChatPrivateView);
		if (tabChatPrivateView != null) {
			chatMessageIcon = (TextView) tabChatPrivateView.findViewById(ResourceIds.IdRes.messageicon);
			TextView tabChatPrivate = (TextView) tabChatPrivateView.findViewById(ResourceIds.IdRes.tabChatPrivate);
			if(tabChatPrivate != null){
				tabChatPrivate.setText(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
			}
			tabViews.add(tabChatPrivateView);
		}
		// Without a live page, the live tab is hidden and left out of tabViews, so onPageSelected
		// never maps to it.
		tabLive = findViewById(ResourceIds.IdRes.tabLive);
		if(isNeedTextLiveFragment()){
			tabViews.add(tabLive);
		}else{
			if (tabLive != null) {
	        	tabLive.setVisibility(View.GONE);
	        }
		}
		// The question tab is always hidden and never joins tabViews.
		tabQuest = findViewById(ResourceIds.IdRes.tabQuest);
		if (tabQuest != null) {
	        	tabQuest.setVisibility(View.GONE);
	        }
		// Each tab is tagged with its list index and clicks to that page. The tab at
		// CHAT_TAB_POSITION (0) starts selected, and onPageSelected later deselects it.
		for (int i = 0; i < tabViews.size(); i++) {
			View v = tabViews.get(i);
			if (v != null) {
				if (i == CHAT_TAB_POSITION) {
					selectedTab = v;
					selectedTab.setSelected(true);
				}
				v.setTag(i);
				v.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							viewPager.setCurrentItem(Integer.valueOf(v.getTag().toString()));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		}
		// The indicator's layout weight and the pager's offscreen page limit both equal the tab
		// count. With two tabs, the weight is 2 and both fragments stay alive when off screen.
		if (pagerSlidingTabStrip != null) {
			((LinearLayout.LayoutParams) pagerSlidingTabStrip.getLayoutParams()).weight = tabViews.size();
		}
		// PagerSlidingTabStrip 预加载数量
		viewPager.setOffscreenPageLimit(tabViews.size());
		// The indicator wraps the pager and forwards page changes to onPageSelected here.
		pagerSlidingTabStrip.setOnPageChangeListener(this);
		pagerSlidingTabStrip.setViewPager(viewPager);
		if(selectedTab instanceof TextView){
			TextView title = (TextView) selectedTab;
			StatisticsUtil.trackEventWithLabel(context, "tab_video_click", title.getText().toString());
		}
	}
	
	void getData(){
		initVideo(gVideoRoom);
	}
	
	/**初始化直播间*/
	private void initVideo(GVideoRoom room) {
		// Nothing happens for a null room or a room without a join URL; in both cases, no join
		// callback ever arrives.
		if (room != null) {
			// 1. 初始化
			InitParam param = new InitParam();
			String attendeeJoinUrl = room.getAttendeeJoinUrl();
			if(attendeeJoinUrl != null){
				// Only the host part of the attendee join URL is passed as the domain.
				String domain = Uri.parse(attendeeJoinUrl).getHost();
				param.setDomain(domain);
				param.setNumber(room.getNumber());
				param.setLoginAccount("");
				param.setLoginPwd("");
				UserInfoDao userInfoDao = new UserInfoDao(context);
				cn.calrenor.day.entity.trude.UserInfo userInfo = userInfoDao.getUserInfo();
				String userName = "";
				if(userInfo != null){
					// The nickname is the nick name, else the user name, else the mobile number
					// when both are blank.
					userName = StringUtils.valueOrDefault(userInfo.getNickName(), StringUtils.valueOrDefault(userInfo.getUserName(), ""));
					if(userName == null || userName.trim().length() == 0){
						userName = userInfoDao.getUserInfo().getMobile();
					}
					try {
						// A name that is a mobile number is masked to keep its first 3 and last 4
						// characters. An 11-digit number becomes 3 digits, "****" and 4 digits. If
						// the substring calls throw, the exception is caught and the name is kept
						// unmasked.
						if (userName != null && PhoneValidator.isMobileNumber(userName)) {
							userName = new StringBuffer().append(userName.substring(0, 3))
									.append("****").append(userName.substring(7, 11)).toString();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				param.setNickName(userName);
				// The attendee token serves as the join password.
				param.setJoinPwd(room.getAttendeeToken());
				param.setServiceType(serviceType);
				// 2. 初始化
				RtComp rtCompone = new RtComp(getApplicationContext(), this);
				rtCompone.setbAttendeeOnly(true);//只参与观看，无法上麦发言，发布
				// This activity is the RtComp callback, so success arrives in onInited and failure
				// in onErr.
				rtCompone.initWithGensee(param);
			}
		}

	}

	/**
	 * Looks up and wires the views. The last step collapses the video at once, so the screen opens
	 * with the title bar and the video hidden, and the user must tap titlebar_btn_open to watch.
	 */
	private void initView() {
		lodingView = findViewById(ResourceIds.IdRes.loadingView);
		controlLayout = findViewById(ResourceIds.IdRes.controlLayout);
		videoLayout = findViewById(ResourceIds.IdRes.videoLayout);
		videoView = (GSVideoView) findViewById(ResourceIds.IdRes.gsvideoview);

		// The video is scaled to fill the view in both directions.
		videoView.setRenderMode(GSVideoView.RenderMode.RM_FILL_XY);
		simpleImpl.setVideoView(videoView);
		btn_fullscreen = findViewById(ResourceIds.IdRes.btn_fullscreen);
		btn_exit = findViewById(ResourceIds.IdRes.btn_exit);
		video_beans = (TextView) findViewById(ResourceIds.IdRes.txt_video_beans);
		btn_close = findViewById(ResourceIds.IdRes.control_btn_close);
		titlebar_btn_open = findViewById(ResourceIds.IdRes.titlebar_btn_open);
        titleBar = findViewById(ResourceIds.IdRes.titleBar);
        if(titleBar != null){
            titleBar.setVisibility(View.GONE);
            TextView tvTitle = (TextView) titleBar.findViewById(ResourceIds.IdRes.tv_title);
            if (gVideoRoom != null && tvTitle != null) {
                // With no chat account, the screen finishes and the return skips the remaining
                // wiring.
                if(TextUtils.isEmpty(NimUIKit.getAccount())){
                    finish();
                    return;
                }
                tvTitle.setText(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
            } 
        }
		if(videoLayout != null){
			// This params object is kept so that myHandler and the open button can change its
			// weight and height in place.
			videoLayoutParams = (LinearLayout.LayoutParams) videoLayout.getLayoutParams();
		}
		btn_fullscreen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (videoLayout != null) {
					changeScreenSzie();
				}
			}
		});
		if(video_beans != null){
			video_beans.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Taps do nothing until the countdown reaches zero and sets the
					// video_beans_click tag.
					if("video_beans_click".equals(video_beans.getTag())){
						new UserLookVideoGetBeansTask().execute();
					}
				}
			});
		}
		if(titlebar_btn_open != null){
			titlebar_btn_open.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Opening the video reverses a collapse. It shows and renders the video, turns
					// the speaker on and restores the layout weight to 1 with height 0. It then
					// restarts the countdown when the session is eligible.
					if (videoLayout != null && simpleImpl != null) {
						videoView.setVisibility(View.VISIBLE);
						titleBar.setVisibility(View.GONE);
						simpleImpl.displayVideo();
						getRtSdk().audioOpenSpeaker(null);
						// The params are changed in place and not reapplied through
						// setLayoutParams here.
						if(videoLayoutParams != null){
							videoLayoutParams.weight = 1;
							videoLayoutParams.height = 0;
						}
						controlLayout.setVisibility(View.VISIBLE);
						if(video_beans != null && "video_beans_time".equals(video_beans.getTag())){
							myHandler.removeMessages(VIDEO_TIMER_GETBEANS);
							video_beans.setVisibility(View.VISIBLE);
							myHandler.sendEmptyMessage(VIDEO_TIMER_GETBEANS);
						}
					}
				}
			});
		}
		btn_exit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				doMyfinish();
			}
		});
		if (btn_close != null) {
			btn_close.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (videoLayout != null && simpleImpl != null) {
						// The collapse animation plays first. The layout change follows 500 ms
						// later through VIDEO_CLOSE_ANIM, and rendering and audio stop at once.
						videoLayout.startAnimation(new ZoomCollapseAnimation());
						simpleImpl.unDisplayVideo();
						getRtSdk().audioCloseSpeaker(null);
						myHandler.sendEmptyMessageDelayed(VIDEO_CLOSE_ANIM, 500);
					}
				}
			});
		}

		// An empty listener makes the control bar clickable, so taps on it are consumed instead of
		// reaching the video view's toggle.
		controlLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}

		});
		// Each tap on the video slides the control bar in or out, depending on whether it is
		// shown.
		videoView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (controlLayout != null) {
					if (controlLayout.getVisibility() != View.VISIBLE) {
						controlLayout.clearAnimation();
						controlLayout.startAnimation(AnimationUtils.loadAnimation(context, ResourceIds.AnimRes.in_from_left));
						controlLayout.setVisibility(View.VISIBLE);
					} else {
						controlLayout.clearAnimation();
						controlLayout.startAnimation(AnimationUtils.loadAnimation(context, ResourceIds.AnimRes.out_to_left));
						controlLayout.setVisibility(View.GONE);
					}
				}
			}
		});
		// Sends VIDEO_CLOSE_ANIM with no delay, so the screen starts collapsed.
		if (videoLayout != null && simpleImpl != null) {
			simpleImpl.unDisplayVideo();
			getRtSdk().audioCloseSpeaker(null);
			myHandler.sendEmptyMessage(VIDEO_CLOSE_ANIM);
		}
	}

	LinearLayout.LayoutParams videoLayoutParams = null;

	/**
	 * Toggles between portrait and landscape based on the requested orientation. Portrait or
	 * unspecified switches to sensor landscape: it hides the keyboard and the pager, relabels the
	 * button, hides the close button and lets the video take the screen. Otherwise, it restores
	 * all of these and requests portrait.
	 */
	final void changeScreenSzie() {
		if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
				|| getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
			try {
				InputMethodManager im = null;
				// "input_method" is the input method service name; the keyboard is hidden only
				// when a view has focus.
				View view = getWindow().getCurrentFocus();
				if (view != null) {
					im = ((InputMethodManager) context.getSystemService("input_method"));
					im.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			findViewById(ResourceIds.IdRes.pageLayout).setVisibility(View.GONE);

			if (btn_fullscreen instanceof TextView) {
				((TextView) btn_fullscreen).setCompoundDrawablesWithIntrinsicBounds(null,
						context.getResources().getDrawable(ResourceIds.DrawableRes.bg_video_small_screen), null, null);
				((TextView) btn_fullscreen).setText("竖屏");
			}
			if (btn_close != null) {
				btn_close.setVisibility(View.GONE);
			}
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		} else {
			if (videoHeight == 0) {
				videoHeight = (int) getResources().getDimension(ResourceIds.DimenRes.video_height);
			}
			findViewById(ResourceIds.IdRes.pageLayout).setVisibility(View.VISIBLE);
			if (btn_fullscreen instanceof TextView) {
				((TextView) btn_fullscreen).setCompoundDrawablesWithIntrinsicBounds(null,
						context.getResources().getDrawable(ResourceIds.DrawableRes.bg_video_screen), null, null);
				((TextView) btn_fullscreen).setText("全屏");
			}
			if (btn_close != null) {
				btn_close.setVisibility(View.VISIBLE);
			}
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	@Override
	public void onInited(String rtParam) {
		LogUtil.logError(TAG, "rtParam");
		simpleImpl.joinWithParam("", rtParam);
	}

	@Override
	public void onErr(final int error) {
		LogUtil.logErrorSecondary(TAG, "onErr = " + error);
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (!isFinishing()) {
					Dialog alertDialog = DialogUtils.createTipDialog(context, "提示信息", "初始化失败,错误码:" + error + ",请退出重试！", "确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface, int i) {
									doMyfinish();
									dialogInterface.dismiss();
								}
							});
					alertDialog.setCancelable(false);
					alertDialog.show();
				}
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		LogUtil.logError(TAG, "onTouchEvent");
		return super.onTouchEvent(event);
	}

	@Override
	public void onChatJoinConfirm(boolean b) {

		LogUtil.logError(TAG, "onChatJoinConfirm");
	}

	@Override
	public void onChatWithPersion(UserInfo arg0, String arg1, String arg2) {
		LogUtil.logError(TAG, "onChatWithPersion");
	}

	@Override
	public void onChatWithPublic(UserInfo arg0, String arg1, String arg2) {
		LogUtil.logError(TAG, "onChatWithPublic");
	}

	@Override
	public void onChatToPersion(long arg0, String arg1, String arg2) {
		LogUtil.logError(TAG, "onChatToPersion");
	}
	/**
	 * Updated by the SDK through onChatEnable below and exposed to other code through the getter
	 * and setter.
	 */
	boolean onChatEnable = true;
	public boolean isOnChatEnable() {
		return onChatEnable;
	}

	public void setOnChatEnable(boolean onChatEnable) {
		this.onChatEnable = onChatEnable;
	}
	@Override
	public void onChatEnable(final boolean enable) {
		LogUtil.logError(TAG, "onChatEnable=" + enable);
		this.onChatEnable = enable;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!enable) {
					showCusToast(context.getResources().getString(ResourceIds.StringRes.string_chat_enable_false));
				} else {
					showCusToast(context.getResources().getString(ResourceIds.StringRes.string_chat_enable_true));
				}
			}
		});
	}

	/**
	 * Called from both doMyfinish and onDestroy, so leave can run twice; exceptions from it are
	 * only logged.
	 */
	private void leaveCast() {
		try {
			simpleImpl.leave(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The room is left before the base class finishes the screen.
	 */
	@Override
	public void doMyfinish() {
		leaveCast();
		super.doMyfinish();
	}

	public boolean isKeyboardShow() {
		return isKeyboardShow;
	}

	public void setIsKeyboardShow(boolean isKeyboardShow) {
		this.isKeyboardShow = isKeyboardShow;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		LogUtil.logError(TAG, "onKeyDown");
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
					|| getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
				GridView gv = (GridView) findViewById(ResourceIds.IdRes.chat_grid_view);
				if (gv != null && gv.getVisibility() == View.VISIBLE) {
					gv.setVisibility(View.GONE);
					return true;
				}
				gv = (GridView) findViewById(ResourceIds.IdRes.private_chat_grid_view);
				if (gv != null && gv.getVisibility() == View.VISIBLE) {
					gv.setVisibility(View.GONE);
					return true;
				}
				gv = (GridView) findViewById(ResourceIds.IdRes.qa_grid_view);
				if (gv != null && gv.getVisibility() == View.VISIBLE) {
					gv.setVisibility(View.GONE);
					return true;
				}
				if (videoP2PMessageFragment != null && videoP2PMessageFragment.onBackPressed()) {
					return true;
				}
				doMyfinish();
			} else {
				changeScreenSzie();
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	/**
	 * Removes the observers registered in onCreate, so they stop calling into this screen.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		leaveCast();
		registerObservers(false);
	}

	/**
	 * ************************************ 定时消息转发调用的handler ************************************
	 */
	Handler myHandler = new Handler() {
		// All messages arrive on the handler's thread. The timer and animation steps schedule
		// themselves by sending further messages.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == VIDEO_CLOSE_ANIM) {
				if (videoLayoutParams != null) {
					// Collapsing sets a fixed title-bar height with weight 0, so the pager takes
					// the freed space. It also stops the countdown and resets it to the full 600
					// seconds.
					videoLayoutParams.height = context.getResources().getDimensionPixelSize(ResourceIds.DimenRes.app_title_height);
					videoLayoutParams.weight = 0;
					videoLayout.setLayoutParams(videoLayoutParams);
				}
				controlLayout.setVisibility(View.GONE);
				videoView.setVisibility(View.GONE);
				titleBar.setVisibility(View.VISIBLE);
				if(video_beans != null && "video_beans_time".equals(video_beans.getTag())){
					myHandler.removeMessages(VIDEO_TIMER_GETBEANS);
					videoBeansTime = BEANS_TIME;
				}
			} else if (msg.what == VIDEO_OPEN_ANIM) {
				if (videoLayoutParams != null) {
					// The weight grows by 0.08 each step, with each step sent with no delay.
					// Starting from 0, twelve steps reach about 0.96, and the thirteenth reaches
					// 1.04, which is clamped to 1 before the control bar is shown.
					videoLayoutParams.weight = videoLayoutParams.weight + 0.08f;
					if (videoLayoutParams.weight < 1.0) {
						myHandler.sendEmptyMessage(VIDEO_OPEN_ANIM);
					} else {
						videoLayoutParams.weight = 1;
						controlLayout.setVisibility(View.VISIBLE);
					}
					videoLayout.setLayoutParams(videoLayoutParams);
				}
				if(video_beans != null && "video_beans_time".equals(video_beans.getTag())){
					myHandler.removeMessages(VIDEO_TIMER_GETBEANS);
					video_beans.setVisibility(View.VISIBLE);
					myHandler.sendEmptyMessage(VIDEO_TIMER_GETBEANS);
				}
			} else if (msg.what == VIDEO_TIMER_GETBEANS) {
				if(video_beans != null){
					// Each tick shows the seconds left, sends the next tick after 1000 ms and
					// lowers the count. The count shown goes from 600 down to 1.
					if(videoBeansTime > 0){
						String time = videoBeansTime+"";
						String str_beans = (context.getResources().getString(ResourceIds.StringRes.video_beans_time)).replace("{time}", time);
			        SpannableString spanString = new SpannableString(str_beans);
			        // The span colors the first time.length() characters, for example 3 characters
			        // for 600 and 1 character for 9.
			        spanString.setSpan(new ForegroundColorSpan(VideoP2PMessageActivity.this.getResources().getColor(ResourceIds.ColorRes.mtab_indicator_selected)), 0, time.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					video_beans.setText(spanString);
					videoBeansTime--;
					myHandler.sendEmptyMessageDelayed(VIDEO_TIMER_GETBEANS, 1000);
				}else if(videoBeansTime == 0){
					video_beans.getPaint().setFlags(video_beans.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
					video_beans.setText(context.getResources().getString(ResourceIds.StringRes.video_beans_click));
							video_beans.setTag("video_beans_click");
						}
					}
				} else if (msg.what == VIDEO_GETBEANS_DONE) {
					if (video_beans != null) {
						video_beans.setVisibility(View.GONE);
					}
				}
		}
	};


	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	/**
	 * Moves the selected state to the tab at the page's position, which relies on tabViews
	 * matching the page order.
	 */
	@Override
	public void onPageSelected(int arg0) {
		if (selectedTab != null) {
			selectedTab.setSelected(false);
		}
		selectedTab = tabViews.get(arg0);
		if (selectedTab != null) {
			if(selectedTab instanceof TextView){
				TextView title = (TextView) selectedTab;
				StatisticsUtil.trackEventWithLabel(context, "tab_video_click", title.getText().toString());
			}else if(isNeedTextLiveFragment() && chatMessageIcon != null){
				chatMessageIcon.setVisibility(View.GONE);
			}
			selectedTab.setSelected(true);
		}
	}

    /**
     * Created lazily on first registration and kept, so unregistering removes the same instance.
     */
    private UserInfoObservable.UserInfoObserver uinfoObserver;
    /**
     * Any friend-list or block-list change recomputes the title for the current peer.
     */
    FriendDataCache.FriendDataChangedObserver friendDataChangedObserver = new FriendDataCache.FriendDataChangedObserver() {
        @Override
        public void onAddedOrUpdatedFriends(List<String> accounts) {
            setAppCommonTitle(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
        }

        @Override
        public void onDeletedFriends(List<String> accounts) {
            setAppCommonTitle(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
        }

        @Override
        public void onAddUserToBlackList(List<String> account) {
            setAppCommonTitle(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
        }

        @Override
        public void onRemoveUserFromBlackList(List<String> account) {
            setAppCommonTitle(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
        }
    };

    /**
     * Finishes the screen when no chat account is logged in; otherwise, it sets the title from the
     * peer's current info.
     */
    final void requestBuddyInfo() {
        if(TextUtils.isEmpty(NimUIKit.getAccount())){
            finish();
            return;
        }
        setAppCommonTitle(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
    }

    /**
     * Passes on only P2P notifications for the current peer.
     */
    Observer<CustomNotification> commandObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification message) {
            LogUtil.logError(TAG, "CustomNotification========" + message.getSessionId() + "=====" + sessionId);
            if (!sessionId.equals(message.getSessionId()) || message.getSessionType() != SessionTypeEnum.P2P) {
                return;
            }
            showCommandMessage(message);
        }
    };
    /**
     * Incoming P2P messages for the peer show the unread badge only when the pager is not on page
     * 0, the chat page.
     */
    Observer<List<IMMessage>> incomingMessageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            LogUtil.logError(TAG, "List<IMMessage>==========" + messages.get(0).getSessionId() + "=====" + messages.size());
            if (messages.size() == 0 || !sessionId.equals(messages.get(0).getSessionId()) || messages.get(0).getSessionType() != SessionTypeEnum.P2P) {
                return;
            }
            if(viewPager.getCurrentItem() != 0){
				if (chatMessageIcon != null) {
					chatMessageIcon.setVisibility(View.VISIBLE);
				}
			}
		}
	};

    /**
     * One method handles both registering and unregistering, so onCreate and onDestroy act on the
     * same observers symmetrically.
     */
    private void registerObservers(boolean register) {
        if(register){
            registerUserInfoObserver();
        }else{
            unregisterUserInfoObserver();
        }
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(commandObserver, register);
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, register);
        FriendDataCache.getInstance().registerFriendDataChangedObserver(friendDataChangedObserver, register);
    }

    /**
     * The observer refreshes the title only when the changed accounts include the current peer.
     */
    private void registerUserInfoObserver() {
        if (uinfoObserver == null) {
            uinfoObserver = new UserInfoObservable.UserInfoObserver() {
                @Override
                public void onUserInfoChanged(List<String> accounts) {
                    if (accounts.contains(sessionId)) {
                        requestBuddyInfo();
                    }
                }
            };
        }
        UserInfoHelper.registerObserver(uinfoObserver);
    }

    private void unregisterUserInfoObserver() {
        if (uinfoObserver != null) {
            UserInfoHelper.unregisterObserver(uinfoObserver);
        }
    }

    /**
     * Ignored while the screen is paused.
     */
    protected void showCommandMessage(CustomNotification message) {
        if (!isResume) {
            return;
        }

        String content = message.getContent();
        try {
			// The content is parsed as JSON and its integer "id" is read. Parse errors are
			// swallowed, so malformed content shows nothing.
			JSONObject json = JSON.parseObject(content);
			int id = json.getIntValue("id");
			// An id of 1 means the peer is typing. It shows the badge when another page is
			// selected, or a "peer is typing" toast on the chat page.
			if(id == 1){
				if(viewPager.getCurrentItem() != 0){
					if (chatMessageIcon != null) {
						chatMessageIcon.setVisibility(View.VISIBLE);
					}
				}else{
					Toast.makeText(context, "对方正在输入...", Toast.LENGTH_LONG).show();
				}
			}else{
				// Any other id shows the raw content in a short toast.
				Toast.makeText(context, "command: " + content, Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
		}

    }

    /**
     * Results go to the message fragment and then to the session customization passed in the
     * intent, when present.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (videoP2PMessageFragment != null) {
            videoP2PMessageFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (customization != null) {
            customization.onActivityResult(this, requestCode, resultCode, data);
        }
    }
    class UserLookVideoGetBeansTask extends AsyncTask<Void, Void, CommonApiResult> {
        @Override
        protected CommonApiResult doInBackground(Void... args) {
			// Runs off the main thread. It calls watchLive for the stored user and returns its
			// result, which may be null.
			UserService userService = new UserService(context);
			UserInfoDao userInfoDao = new UserInfoDao(context);
			cn.calrenor.day.entity.trude.UserInfo userInfo = userInfoDao.getUserInfo();
			CommonApiResult commonApiResult = userService.watchLive(userInfo);
			return commonApiResult;
		}

		@Override
		protected void onPreExecute() {
			context.showNetLoadingProgressDialog("正在提交.....");
		}

		@Override
		protected void onPostExecute(CommonApiResult result) {
			context.hideNetLoadingProgressDialog();
			if (result != null) {
				if (result.isSuccess()) {
					// A successful claim reports the statistics event and stores the claim time
					// under the per-user key. onVideoStart compares that time against the current
					// day, so the countdown does not run again until a later day.
					showCusToast("领取成功！金豆+50");
					StatisticsUtil.trackEventWithLabel(context, "user_beans", "look_video");
					UserInfoDao userInfoDao = new UserInfoDao(context);
					cn.calrenor.day.entity.trude.UserInfo userInfo = userInfoDao.getUserInfo();
					if(userInfo != null){
						StatisticsReporter.sendStatistic(context, "1006");
						String key = "video_beans_time"+userInfo.getUserId();
						PrefsUtil.putLong(context, "user_info", key, System.currentTimeMillis());
						video_beans.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
						video_beans.setText(context.getResources().getString(ResourceIds.StringRes.video_beans_done));
						video_beans.setTag("video_beans_done");
						// The done tag disables further claims, and the label is hidden 2000 ms
						// later through VIDEO_GETBEANS_DONE.
						myHandler.sendEmptyMessageDelayed(VIDEO_GETBEANS_DONE, 2000);
					}
				} else {
					String error = result.getErrorInfo();
					if (!TextUtils.isEmpty(error)) {
						showCusToast(error);
					}
				}
			} else {
				// A null result is shown to the user as a network failure.
				showCusToast("领取金豆失败!请检查网络");
			}
		}

	}
}
