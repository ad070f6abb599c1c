/*
 * Shows a live room's chat in a pull-to-refresh list and lets the signed-in user send messages.
 * onCreate builds request parameters, wires the list, adapter and input controls, starts loading
 * the newest page, and registers a broadcast receiver that appends pushed messages.
 * LoadMessagesTask fetches a page in the background and, on the UI thread, either replaces the
 * list or prepends an older page. handleNewMessages appends only messages after the last one
 * shown. Both paths save the last message id under a per-user, per-room preference key, and the
 * adapter picks one of two row layouts by comparing each message's uid with the stored user's id.
 */
package me.gold.day.android.ui.liveroom.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.calrenor.day.dao.UserInfoDao;
import cn.calrenor.day.entity.response.CommonApiResult;
import cn.calrenor.day.entity.trude.UserInfo;
import cn.calrenor.day.resource.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.gold.day.android.base.BaseActivity;
import me.gold.day.android.image.ImageOptions;
import me.gold.day.android.pulltorefresh.PullToRefreshBase;
import me.gold.day.android.pulltorefresh.PullToRefreshListView;
import me.gold.day.android.service.UserService;
import me.gold.day.android.tools.StatisticsUtil;
import me.gold.day.android.ui.liveroom.common.entity.ChatRoomMsg;
import me.gold.day.android.ui.liveroom.common.LiveDataHelper;
import me.gold.day.android.ui.liveroom.common.LogUtil;
import me.gold.day.android.ui.liveroom.common.PrefsUtil;
import me.gold.day.android.ui.liveroom.util.ChatEncoder;
import me.gold.day.android.ui.liveroom.util.DateUtil;
import me.gold.day.android.ui.liveroom.util.PhoneValidator;
import me.gold.day.android.ui.liveroom.util.StringUtils;

public class TabChatActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView> {
	/**
	 * Also used as the preference key that holds the last tracked "date_title" value for the entry
	 * event.
	 */
	String logTag = "TabChatActivity";
	/**
	 * Alias of this, used as the Context inside inner classes and listeners.
	 */
	TabChatActivity activity = this;
	/**
	 * 列表控件
	 */
	PullToRefreshListView pullListView = null;

	ListView listView = null;
	/**
	 * chat adapter
	 */
	ChatAdapter adapter = null;
	/**
	 * 头像图片加载器
	 */
	ImageLoader imageLoader = null;
	EditText inputEdit = null;
	Button sendButton = null;
	String roomTitle = null;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.logError(logTag, "onCreateView");
		setContentView(R.layout.live_chat_fragment);
		/** 初始化参数 */
		buildParams("");
		/** 初始化列表 */
		initListView();
		/** 初始化图片加载器 */
		initImageLoader(activity);
		/** 初始化头像样式 */
		initAvatarOptions();
		// Registered after initListView because ChatReceiver reads adapter, which must already
		// exist when a broadcast arrives.
		registerChatReceiver();

		roomTitle = getIntent().getStringExtra("title");
		if (roomTitle == null) {
			// An empty title keeps the tracked value as "date_" instead of "date_null".
			roomTitle = "";
		}
		/** 进入聊天页面 */
		// 记录进入当天的日期
		String today = DateUtil.formatDate(new Date(), "yyyy-MM-dd");
		final String key = PrefsUtil.getString(activity, logTag);
		String value = today + "_" + roomTitle;
		// The entry event fires only when the stored value differs from today's date joined to
		// this room title, so reopening the same room on the same day is not counted again.
		if (key == null || key.trim().length() == 0 || !value.trim().equals(key)) {
			StatisticsUtil.trackEventWithLabel(activity, getResources().getString(R.string.umeng_today_click_text_living_chat), value);
			PrefsUtil.putString(activity, logTag, value);
		}
	}

	@Override
	public boolean isActivityFitsSystemWindows() {
		return false;
	}

	public void onResume() {
		LogUtil.logError(logTag, "onResume");
		super.onResume();
		// Unlike the entry event above, this page event is sent on every resume.
		StatisticsUtil.trackEventWithLabel(activity, "page_text_live_detail", "tabChat");
	}

	/**
	 * 头像样式
	 */
	private DisplayImageOptions avatarOptions;

	public void initAvatarOptions() {
		// Rows without an avatar URL show the same default person icon.
		avatarOptions = ImageOptions.createOptions(activity, R.drawable.liveroom_icon_person);
	}

	public void onPause() {
		LogUtil.logError(logTag, "onPause");
		super.onPause();
	}

	public void initImageLoader(Context context) {
		// Uses the library's shared singleton; the context argument is not used.
		imageLoader = ImageLoader.getInstance();
	}

	public void initListView() {
		pullListView = (PullToRefreshListView) findViewById(R.id.pulltorefresh);
		pullListView.setOnRefreshListener(this);
		/** 下拉加上拉加载 */
		pullListView.setPullRefreshEnabled(true);
		// Pulling down loads an older page (only when logged in); pulling up reloads the newest
		// page.
		pullListView.setPullLoadEnabled(true);

		listView = pullListView.getRefreshableView();

		inputEdit = (EditText) findViewById(R.id.edittext);
		if (inputEdit != null) {
			inputEdit.setOnClickListener(new ScrollClickListener(this));// 软键盘显示
		}
		sendButton = (Button) findViewById(R.id.btnsend);
		if (sendButton != null) {
			sendButton.setOnClickListener(new SendClickListener(this));// 发送消息
		}
		/** 列表事件处理 ***/
		adapter = new ChatAdapter(activity, 0, new ArrayList<ChatRoomMsg>());
		listView.setAdapter(adapter);
		listView.setHeaderDividersEnabled(false);
		listView.setDivider(null);
		listView.setDividerHeight(0);
		listView.setOnTouchListener(new HideKeyboardListener(this));
		listView.setOnScrollListener(new ChatScrollListener(this));
		// 记录加载时间
		long currentTimeMillis = System.currentTimeMillis();
		// The time is written and then read back, so the label shows this load time.
		PrefsUtil.putLong(activity, "key_tabchat", currentTimeMillis);
		pullListView.setLastUpdatedLabel("" + sdf.format(new Date(PrefsUtil.getLong(activity, "key_tabchat", System.currentTimeMillis()))));
		// 线程加载数据
		new LoadMessagesTask(true).execute(buildUrl(true));

	}

	void sendMessage(String msg) {
		// Trimmed before encoding so surrounding spaces are not sent.
		msg = msg.trim();
		/** 构建请求参数 */
		buildParams(msg);
		/** 发送消息 */
		new SendMessageTask(this).execute(getChatUrl());
	}

	public void showDialog(String title, String msg, String cancel, String confirm) {
		// The dialog is built once, so later calls reuse the first call's title, message and
		// button texts and only show it again if it is hidden.
		if (dialog == null) {
			dialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(msg).setNegativeButton(cancel, dialogClickListener).setPositiveButton(confirm, null).create();
		}
		if (dialog.isShowing() == false) {
			dialog.show();
		}
	}

	
	/**
	 * Field initialisers run before onCreate, so this listener exists before any dialog is built.
	 */
	private DialogInterface.OnClickListener dialogClickListener = new LoginRedirectListener(this);
	private AlertDialog dialog = null;

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pullListView.setLastUpdatedLabel("" + sdf.format(new Date(PrefsUtil.getLong(activity, "key_tabchat", System.currentTimeMillis()))));
		// 已登录时加载更多聊天记录
		UserInfoDao userInfoDao = new UserInfoDao(activity);
		// Older history is loaded only for a stored user; otherwise the header is released at once
		// so it does not keep spinning.
		if (userInfoDao.hasUserInfo()) {
			new LoadMessagesTask(false).execute(buildUrl(false));
		} else {
			pullListView.onPullDownRefreshComplete();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 重新加载最新的聊天记录
		new LoadMessagesTask(true).execute(buildUrl(true));
	}

	/**
	 * 根据情况，构造刷新url
	 * 
	 * @param isRefresh
	 * @return
	 */
	String buildUrl(boolean isRefresh) {
		// Page request template; roomid falls back to 0 when the intent has no "roomid" extra.
		String url = "http://api.chatservice.example/userinters/rooms?appkey=YOUR_APP_KEY&roomid={roomid}&startPos={startPos}&itemCount={itemCount}";
		url = url.replace("{roomid}", activity.getIntent().getLongExtra("roomid", 0) + "");

		// 上／下拉刷新标志
		String startPos = "";
		if (isRefresh) {
			startPos = "0";
		} else {
			// For an older page the offset is the number of rows already shown; with 40 rows the
			// request asks for startPos=40 and itemCount=20.
			startPos = adapter.getCount() + "";
		}
		url = url.replace("{startPos}", startPos);
		url = url.replace("{itemCount}", "20");
		return url;
	}

	/**
	 * 构建发消息的url
	 * 
	 * @return
	 */
	String getChatUrl() {
		// Messages are sent to a fixed endpoint; room and user travel in requestParams.
		String url = "http://api.chatservice.example/userinters/chatting";
		return url;
	}

	/** 构建请求参数 */
	Map<String, Object> requestParams = null;

	/**
	 * 构建参数
	 * 
	 * @param chatContent
	 *            聊天内容
	 */
	Map<String, Object> buildParams(String chatContent) {
		// Builds the map fresh on every call and also stores it in requestParams, so each call
		// replaces the previous parameters.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("appkey", "YOUR_APP_KEY");
		// The uid comes from the stored user's id, converted to text.
		String uid = "" + new UserInfoDao(activity).getUserInfo().getTzlUserId();
		params.put("uid", uid);
		LogUtil.logError(logTag, "uid=" + uid);
		params.put("roomid", "" + activity.getIntent().getLongExtra("roomid", 0));
		chatContent = StringUtils.valueOrDefault(chatContent, "");
		// 聊天内容编码处理
		String after = ChatEncoder.encode(chatContent.getBytes());
		LogUtil.logError(logTag, "afterEncode=" + after);
		params.put("content", after);
		requestParams = params;
		return params;
	}

	/**
	 * 加载聊天记录
	 * 
	 * 
	 */
	class LoadMessagesTask extends AsyncTask<String, Integer, List<ChatRoomMsg>> {
		/**
		 * true replaces the list with the newest page and scrolls to the bottom; false prepends an
		 * older page above the current rows.
		 */
		boolean isRefresh = false;

		public LoadMessagesTask(boolean isRefresh) {
			this.isRefresh = isRefresh;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected List<ChatRoomMsg> doInBackground(String... params) {
			/**
			 * 如果已登录且tzlid为0 需要后台先请求一次登录
			 */
			try {
				// If the stored user's id is null or "0", a mobile login is attempted first; any
				// exception is caught so the fetch below still runs.
				final UserInfoDao userInfoDao = new UserInfoDao(activity);
				if (userInfoDao.hasUserInfo()) {
					/** 尝试进行登录 */
					final UserInfo userInfo = userInfoDao.getUserInfo();
					if (userInfo.getTzlUserId() == null || userInfo.getTzlUserId().equals("0")) {
						UserService userService = new UserService(activity);
						userService.loginByMobile(userInfo.getMobile(), userInfo.getPassword());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Runs even when the login attempt failed.
			return loadMessages(params);
		}

		@Override
		protected void onPostExecute(List<ChatRoomMsg> result) {
			// Runs on the UI thread, so adapter and list changes are made here.
			showMessages(result);
		}

		/**
		 * 加载消息
		 * 
		 * @param urls
		 * @return
		 */
		protected List<ChatRoomMsg> loadMessages(String... urls) {
			List<ChatRoomMsg> messages = LiveDataHelper.fetchChatRoomMsgs(activity, urls[0]);
			return messages;
		}

		/**
		 * 显示消息
		 * 
		 * @param messages
		 */
		protected void showMessages(List<ChatRoomMsg> messages) {
			// 完成上拉下拉刷新操作
			pullListView.onPullDownRefreshComplete();
			// Both indicators are completed whatever direction started the load.
			pullListView.onPullUpRefreshComplete();
			// 设置加载时间
			long curTime = System.currentTimeMillis();
			PrefsUtil.putLong(activity, "key_tabchat", curTime);
			pullListView.setLastUpdatedLabel("" + sdf.format(new Date(PrefsUtil.getLong(activity, "key_tabchat", System.currentTimeMillis()))));
			// For a null result the list is left unchanged, although the indicators and time label
			// have already been updated.
			if (messages != null) {
				// 刷新时清除之前的聊天记录
				if (isRefresh) {
					adapter.clear();
				}
				// 将最后一条消息的ID保存到本地
				long lastId = 0;
				int size = messages.size();
				if (size > 0) {
					// Saves the interid of the page's final element, or 0 for an empty page.
					lastId = messages.get(messages.size() - 1).getInterid();
				}

				// Stored under a key of the form "<user id>_<room id>", for example "12_7" for
				// user 12 in room 7.
				PrefsUtil.putLong(activity, "PreferenceSetting_chat_msg", new UserInfoDao(activity).getUserInfo().getTzlUserId() + "_" + String.valueOf(getIntent().getLongExtra("roomid", 0)), lastId);

				// Captured before rows are inserted so it can be passed to setSelection
				// afterwards.
				int position = listView.getFirstVisiblePosition();
				for (int i = 0; i < messages.size(); i++) {
					if (isRefresh) {
						adapter.add(messages.get(i));
					} else {
						/** 在头部插入数据 */
						adapter.prependMessage(messages.get(messages.size() - 1 - i));
					}
				}
				// adapter.add()后必须执行notifyDataSetChanged方法才会改变(数据集发生改变)
				if (!isRefresh) {
					// Selects the index that was first visible before the insert, instead of
					// jumping to the top.
					listView.setSelection(position);
				}
				// prependMessage changes the backing list without notifying the adapter, so this
				// call is needed for the inserted rows to appear.
				adapter.notifyDataSetChanged();
				if (isRefresh) {
					// After a full reload the list jumps to its newest message.
					listView.setSelection(adapter.getCount() - 1);
				}
			}
		}
	}

	/**
	 * 聊天适配器
	 * 
	 * 
	 */
	class ChatAdapter extends ArrayAdapter<ChatRoomMsg> {
		/**
		 * The same list instance that backs the ArrayAdapter, so getCount, getItem and add see
		 * what prependMessage inserts here.
		 */
		List<ChatRoomMsg> messages = null;

		public ChatAdapter(Context context, int resource, List<ChatRoomMsg> objects) {
			super(context, resource, objects);
			messages = objects;
		}

		public void prependMessage(ChatRoomMsg message) {
			if (messages != null) {
				messages.add(0, message);
			}
		}

		@Override
		public int getViewTypeCount() {
			// Type 0 is a message from the stored user; type 1 is a message from anyone else.
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			ChatRoomMsg t = messages.get(position);
			String uid = new UserInfoDao(activity).getUserInfo().getTzlUserId();
			long tid = 0;
			try {
				// An id that cannot be parsed leaves tid at 0, so messages with uid 0 are then
				// typed as the user's own.
				tid = Long.parseLong(uid);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			int type = 1;
			if (t.getUid() == tid) {
				type = 0;
			}
			return type;
		}

		/**
		 * 初始化行
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ChatItemHolder holder = null;
			View returnerView = null;
			// The layout is chosen only when inflating; ListView recycles views per item type, so
			// a reused convertView already has the matching layout.
			if (convertView == null) {
				/**
				 * 判断是自己发送的内容还是其他人内容
				 */
				View requestView = null;
				if (getItemViewType(position) == 0) {
					requestView = View.inflate(activity, R.layout.live_chat_item_client, null);
				} else {
					requestView = View.inflate(activity, R.layout.live_chat_item_service, null);
				}
				holder = new ChatItemHolder();
				holder.nameView = (TextView) requestView.findViewById(R.id.nicknametv);
				holder.contentView = (TextView) requestView.findViewById(R.id.msgtv);
				holder.avatarView = (ImageView) requestView.findViewById(R.id.personimg);
				holder.timeView = (TextView) requestView.findViewById(R.id.timetv);
				requestView.setTag(holder);
				returnerView = requestView;
			} else {
				returnerView = convertView;
				holder = (ChatItemHolder) convertView.getTag();
			}
			ChatRoomMsg it = messages.get(position);
			bindViewHolder(holder, it, position);
			return returnerView;
		}
		/**每一列填充数据
		 * @param holder
		 * @param it
		 * @param position
		 */
		void bindViewHolder(ChatItemHolder holder, ChatRoomMsg it, int position) {
			if (holder.nameView != null) {
				long tid = 0;
				// Repeats getItemViewType's comparison to choose whose name to show.
				String uid = new UserInfoDao(activity).getUserInfo().getTzlUserId();
				try {
					tid = Long.parseLong(uid);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				if (it.getUid() == tid) {
					UserInfo userInfo = new UserInfoDao(activity).getUserInfo();

					// The user's own name falls back from nickname to user name to mobile to an
					// empty string.
					holder.nameView.setText(StringUtils.valueOrDefault(userInfo.getNickName(), StringUtils.valueOrDefault(userInfo.getUserName(), StringUtils.valueOrDefault(userInfo.getMobile(), ""))));
				} else {
					holder.nameView.setText(StringUtils.valueOrDefault(it.getUnickname(), ""));
				}
			}
			if (holder.contentView != null) {
				Resources resources = null;
				try {
					if (this.getItemViewType(position) == 0) {
						resources = activity.getResources();
						holder.contentView.setBackgroundDrawable(resources.getDrawable(R.drawable.liveroom_chat_msg_client));
					} else {
						// Other users' messages with group id 6 get a separate bubble background.
						if (it.getGroupid() == 6) {
							resources = activity.getResources();
							holder.contentView.setBackgroundDrawable(resources.getDrawable(R.drawable.liveroom_chat_msg_service_analysts));
						} else {
							resources = activity.getResources();
							holder.contentView.setBackgroundDrawable(resources.getDrawable(R.drawable.liveroom_chat_msg_service));
						}
					}
				} catch (Resources.NotFoundException e) {
					e.printStackTrace();
				} catch (OutOfMemoryError ex) {
					ex.printStackTrace();
				}
				// The content is passed through PhoneValidator.formatHtml and then parsed as HTML;
				// imageGetter supplies drawables for any <img> tags.
				CharSequence sequence = Html.fromHtml(PhoneValidator.formatHtml(StringUtils.valueOrDefault(it.getContent(), "")), imageGetter, null);
				holder.contentView.setText(sequence);

				if (this.getItemViewType(position) == 0) {
					// The user's own messages get their gravity set through a Runnable posted to
					// the view, so it runs in a later UI-thread pass instead of now.
					holder.contentView.post(new ChatGravityRunnable(this, holder));
				} else {
					holder.contentView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				}
			}
			if (holder.timeView != null) {
				// sendtime is treated as epoch milliseconds and shown as a time of day only.
				holder.timeView.setText(DateUtil.formatDate(new Date(it.getSendtime()), "HH:mm:ss"));
			}
			if (holder.avatarView != null) {
				String avatar = StringUtils.valueOrDefault(it.getAvatar(), "");
				if (avatar != null && avatar.trim().length() > 0) {
					imageLoader.displayImage(avatar, holder.avatarView, avatarOptions);
				} else {
					// Cancels any pending load for this recycled ImageView so an earlier row's
					// avatar does not land on it, then shows the default icon.
					imageLoader.cancelDisplayTask(holder.avatarView);
					holder.avatarView.setImageResource(R.drawable.liveroom_icon_person);
				}
			}
		}

		/**
		 * item holder
		 * 
		 * 
		 */
		class ChatItemHolder {
			TextView nameView;
			TextView contentView;
			ImageView avatarView;
			TextView timeView;
		}
	}

	// ImageGetter内容图片
	Html.ImageGetter imageGetter = new ChatImageGetter(this);

	private ChatReceiver chatReceiver = new ChatReceiver();

	void registerChatReceiver() {
		// Only broadcasts with this action reach the receiver.
		IntentFilter intentFilter = new IntentFilter("ui.liveroom.common.MsgFilter");
		registerReceiver(chatReceiver, intentFilter);
	}

	public class ChatReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			LogUtil.logError(logTag, "onReceive");
			// only userlogin
			UserInfoDao userInfoDao = new UserInfoDao(context);
			// Pushed messages are ignored without a stored user or while the list is still empty,
			// before the first page has loaded.
			if (!userInfoDao.hasUserInfo() || adapter.getCount() == 0) {
				return;
			}
			if (intent != null) {
				@SuppressWarnings("unchecked")
				List<ChatRoomMsg> messages = (List<ChatRoomMsg>) intent.getSerializableExtra("list");
				handleNewMessages(messages);
			}
		}
	}

	void handleNewMessages(List<ChatRoomMsg> messages) {
		if (messages == null || messages.size() == 0) {
			return;
		}
		long lastId = 0;
		// lastId is the interid of the newest row shown; the receiver's empty check means it is
		// never taken from an empty list here.
		if (adapter.getCount() != 0) {
			lastId = adapter.getItem(adapter.getCount() - 1).getInterid();
		}
		// If the incoming list ends with the message already shown last, nothing is new.
		if (messages.size() > 0 && messages.get(messages.size() - 1).getInterid() == lastId) {
			LogUtil.logError(logTag, "onReceive  do nothing " + lastId);
			/** 不是新消息 不做处理 */
		} else {
			LogUtil.logError(logTag, "onReceive  new message ");
			List<ChatRoomMsg> realMsg = null;
			// 未找到时从第一条开始
			int foundAt = -1;
			// Finds the shown message in the incoming list; with last shown id 105 and incoming
			// ids [103, 104, 105, 106, 107], foundAt becomes 2.
			for (int i = 0; i < messages.size(); i++) {
				if (lastId == messages.get(i).getInterid()) {
					foundAt = i;
					break;
				}
			}
			// When foundAt is the last index there is nothing after it; when the id is not found,
			// foundAt stays -1 and the whole list is appended.
			if (foundAt + 1 >= messages.size()) {
				realMsg = null;
			} else {
				// In the example above this takes ids 106 and 107, a view over the incoming list.
				realMsg = messages.subList(foundAt + 1, messages.size());
			}

			if (realMsg != null && realMsg.size() > 0) {
				for (int i = 0; i < realMsg.size(); i++) {
					// ArrayAdapter.add notifies the list of each change by default, so no separate
					// notify call is made here.
					adapter.add(realMsg.get(i));
				}
				long afterLastId = realMsg.get(realMsg.size() - 1).getInterid();
				// Keeps the stored last id, under the same user_room key as showMessages, in step
				// with the appended messages.
				PrefsUtil.putLong(activity, "PreferenceSetting_chat_msg", new UserInfoDao(activity).getUserInfo().getTzlUserId() + "_" + String.valueOf(getIntent().getLongExtra("roomid", 0)),
						afterLastId);
			}
		}
	}

	@Override
	public void onDestroy() {
		LogUtil.logError(logTag, "onDestroy");
		super.onDestroy();
		try {
			// Wrapped because unregistering a receiver that is not registered throws.
			unregisterReceiver(chatReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		LogUtil.logError(logTag, "onKeyDown");
		// Returns false without calling super, reporting every key as not handled here.
		return false;
	}

	class SendInteractionTask extends AsyncTask<Void, Void, CommonApiResult> {

		@Override
		protected CommonApiResult doInBackground(Void... params) {
			return submitInteraction(params);
		}

		@Override
		protected void onPostExecute(CommonApiResult commonApiResult) {
			handleInteractionResult(commonApiResult);
		}

		/**
		 * Reports the stored user's participation through UserService.talkLive, in the background.
		 */
		protected CommonApiResult submitInteraction(Void... params) {
			UserService userService = new UserService(activity);
			UserInfoDao userInfoDao = new UserInfoDao(activity);
			UserInfo userInfo = userInfoDao.getUserInfo();

			return userService.talkLive(userInfo);

		}

		protected void handleInteractionResult(CommonApiResult commonApiResult) {
			if (commonApiResult != null) {
				if (commonApiResult.isSuccess()) {
					// On success the user sees a toast, interactionState is set, and the time is
					// saved in the "user_info" preferences under a key ending in the user id.
					Toast.makeText(activity, "参与直播互动！金豆+10", Toast.LENGTH_LONG).show();
					// 保存参与互动的时间
					final UserInfo userInfo = new UserInfoDao(activity).getUserInfo();
					interactionState = "live_interactive";
					if (userInfo != null) {
						String key = "live_interactive_time" + userInfo.getUserId();
						PrefsUtil.putLong(activity, "user_info", key, System.currentTimeMillis());
					}
				}
			} else {
				// Only a null result clears the state; a non-null result that is not a success
				// leaves it unchanged.
				interactionState = null;
			}
		}
	}

	/**
	 * Holds "live_interactive" after a successful interaction and null after a null result.
	 */
	String interactionState = null;
}
