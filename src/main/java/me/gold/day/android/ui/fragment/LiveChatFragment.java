/*
 * Live-room chat tab with a pull-to-refresh list of room messages, a text box and a send button.
 * Pulling down prepends older messages, using the adapter count as the start offset. Pulling up
 * clears the list, reloads from offset 0 and jumps to the newest row. Both run LoadMessagesTask,
 * whose results store the last message's interid per user and room in preferences, as
 * onMessagesReceived also does for pushed messages. Sending goes through buildParams, which leaves
 * the request map in the params field for SendMessageTask. The room comes from the "roomid"
 * argument read in onAttach, which must run before any URL is built.
 */
package me.gold.day.android.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import cn.calrenor.day.model.ResourceIds;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.gold.day.android.base.BaseFragment;
import me.gold.day.android.image.ImageOptions;
import me.gold.day.android.pulltorefresh.PullToRefreshBase;
import me.gold.day.android.pulltorefresh.PullToRefreshListView;
import me.gold.day.android.service.UserService;
import me.gold.day.android.tools.StatisticsUtil;
import me.gold.day.android.ui.liveroom.common.LiveDataHelper;
import me.gold.day.android.ui.liveroom.common.LogUtil;
import me.gold.day.android.ui.liveroom.common.PrefsUtil;
import me.gold.day.android.ui.liveroom.common.entity.ChatRoomMsg;
import me.gold.day.android.ui.liveroom.util.ChatEncoder;
import me.gold.day.android.ui.liveroom.util.DateUtil;
import me.gold.day.android.ui.liveroom.util.PhoneValidator;
import me.gold.day.android.ui.liveroom.util.StringUtils;

public class LiveChatFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView> {

	String TAG = "VideoTabChatFragment";

	Context mContext;

	PullToRefreshListView pullToRefreshList = null;

	ListView listView = null;

	ChatAdapter adapter = null;

	ImageLoader imageLoader = null;

	EditText inputEdit = null;

	Button sendButton = null;

	String pageName = null;

	private long roomId = -1;

	String rewardType = null;

	/**
	 * Guards setUserVisibleHint so the automatic first refresh runs only once per fragment
	 * instance.
	 */
	private boolean initialLoaded = false;

	/**
	 * Only the first older-page load jumps to the bottom, and that load clears this flag; later
	 * older pages keep their position.
	 */
	private boolean autoScrollPending = true;

	private DialogInterface.OnClickListener loginListener = new LoginDialogClickListener(this);

	private AlertDialog loginDialog = null;

	/**
	 * Last request map built by buildParams; SendMessageTask reads it, so it must be set before
	 * that task executes.
	 */
	Map<String, Object> params = null;

	/**
	 * Shared by every row's Html.fromHtml call, so all emoji images load through one getter.
	 */
	Html.ImageGetter imageGetter = new EmojiImageGetter(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root_view = inflater.inflate(
				ResourceIds.LayoutRes.live_chat_fragment, container, false);

		initViews(root_view);
		return root_view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
		Bundle args = getArguments();
		// Requires arguments holding a long under "roomid"; a null Bundle throws here, and a
		// missing key yields 0.
		roomId = args.getLong("roomid");

		initImageLoader(mContext);

		loadAvatarOptions();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Fires only when the view exists and is shown, and only once because of initialLoaded.
		if (isVisible() && isVisibleToUser && !initialLoaded
				&& pullToRefreshList != null) {

			// 默认刷新
			long curTime = System.currentTimeMillis();
			// The current time is written first, so the label read back right after shows the time
			// of this refresh.
			PrefsUtil.putLong(mContext, "key_tabchat",
					curTime);
			pullToRefreshList.setLastUpdatedLabel(""
					+ dateFormat.format(new Date(PrefsUtil.getLong(mContext,
							"key_tabchat",
							System.currentTimeMillis()))));
			pullToRefreshList.doPullRefreshing(false, 20);

			this.initialLoaded = true;
		}

		super.setUserVisibleHint(isVisibleToUser);
	}

	private DisplayImageOptions avatarOptions;

	public void loadAvatarOptions() {
		avatarOptions = ImageOptions.createOptions(mContext,
				ResourceIds.DrawableRes.liveroom_icon_person);
	}

	public void initImageLoader(Context context) {
		imageLoader = ImageLoader.getInstance();
	}

	public void initViews(View view) {
		pullToRefreshList = (PullToRefreshListView) view
				.findViewById(ResourceIds.IdRes.pulltorefresh);
		pullToRefreshList.setOnRefreshListener(this);
		pullToRefreshList.setPullRefreshEnabled(true);
		pullToRefreshList.setPullLoadEnabled(true);

		// The inner ListView holds the adapter and is what selection and scrolling act on.
		listView = pullToRefreshList.getRefreshableView();

		inputEdit = (EditText) view.findViewById(ResourceIds.IdRes.edittext);
		if (inputEdit != null) {
			inputEdit.setOnClickListener(new ScrollToBottomClickListener(this));
		}

		sendButton = (Button) view.findViewById(ResourceIds.IdRes.btnsend);
		if (sendButton != null) {
			sendButton.setOnClickListener(new SendClickListener(this));
		}

		// Starts empty; the list passed in is the one ChatAdapter keeps as messages, so
		// addMessageToTop edits what the adapter shows.
		adapter = new ChatAdapter(mContext, 0, new ArrayList<ChatRoomMsg>());
		listView.setAdapter(adapter);
		listView.setHeaderDividersEnabled(false);
		listView.setDivider(null);
		listView.setDividerHeight(0);
		listView.setOnTouchListener(new HideKeyboardTouchListener2(this));
	}

	void sendMessage(String message) {
		// buildParams stores the map in the params field before the task reads it on its worker
		// thread. Reversing these two lines would send a stale or null map.
		buildParams(message.trim());

		new SendMessageTask(this).execute(getSendUrl());
	}

	public void showDialog(String title, String tip, String leftButtonText,
			String rightButtonText) {
		// Built once; later calls reuse the first title, text and buttons even if different ones
		// are passed.
		if (loginDialog == null) {

			loginDialog = new AlertDialog.Builder(mContext).setTitle(title)
					.setMessage(tip)
					.setNegativeButton(leftButtonText, loginListener)
					.setPositiveButton(rightButtonText, null).create();

		}

		if (!loginDialog.isShowing()) {
			loginDialog.show();
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

		pullToRefreshList.setLastUpdatedLabel(""
				+ dateFormat.format(new Date(PrefsUtil.getLong(mContext,
						"key_tabchat",
						System.currentTimeMillis()))));

		UserInfoDao userInfoDao = new UserInfoDao(mContext);
		// Without stored user info the fetch is skipped and both refresh states are completed, so
		// the header stops spinning.
		if (!userInfoDao.hasUserInfo()) {
			showMessage("问答专区请登录后再查看");
			pullToRefreshList.onPullDownRefreshComplete();
			pullToRefreshList.onPullUpRefreshComplete();
		} else {
			new LoadMessagesTask(false).execute(buildRequestUrl(false));
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-up has no login check; it reloads the newest page from offset 0.
		new LoadMessagesTask(true).execute(buildRequestUrl(true));

	}

	/**
	 * Fetches one page of room messages off the UI thread and merges it into the adapter.
	 * isRefresh true replaces the list with the newest page; false prepends an older page.
	 */
	class LoadMessagesTask extends AsyncTask<String, Void, List<ChatRoomMsg>> {

		boolean isRefresh;

		@Override
		protected List<ChatRoomMsg> doInBackground(String... params) {
			return fetchMessages(params);
		}

		@Override
		protected void onPostExecute(List<ChatRoomMsg> result) {
			onMessagesLoaded(result);
		}

		/**
		 * 
		 * @param isRefresh
		 *            true为刷新最新
		 */
		public LoadMessagesTask(boolean isRefresh) {
			this.isRefresh = isRefresh;
		}

		@Override
		protected void onPreExecute() {
		}

		protected List<ChatRoomMsg> fetchMessages(String... params) {
			try {
				UserInfoDao userInfoDao = new UserInfoDao(mContext);
				if (userInfoDao.hasUserInfo()) {
					UserInfo userInfo = userInfoDao.getUserInfo();
					// A missing or "0" external user id triggers a re-login with the stored mobile
					// and password before fetching. Any failure is printed, and the fetch still
					// runs.
					if (null == userInfo.getTzlUserId()
							|| userInfo.getTzlUserId().equals("0")) {

						UserService userService = new UserService(mContext);

						userService.loginByMobile(userInfo.getMobile(),
								userInfo.getPassword());

					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			// params[0] is the page URL built by buildRequestUrl.
			List<ChatRoomMsg> messages = LiveDataHelper.fetchChatRoomMsgs(
					mContext, params[0]);

			return messages;
		}

		protected void onMessagesLoaded(List<ChatRoomMsg> messages) {

			// Both refresh states are completed first, even when messages is null, so the list
			// header never stays busy.
			pullToRefreshList.onPullDownRefreshComplete();
			pullToRefreshList.onPullUpRefreshComplete();

			long curTime = System.currentTimeMillis();
			PrefsUtil.putLong(mContext, "key_tabchat",
					curTime);

			pullToRefreshList.setLastUpdatedLabel(""
					+ dateFormat.format(new Date(PrefsUtil.getLong(mContext,
							"key_tabchat",
							System.currentTimeMillis()))));

			// A null result leaves the list untouched. An empty one still clears the list on
			// refresh and stores 0 as the last id.
			if (messages != null) {
				if (isRefresh) {
					adapter.clear();
				}

				long lastId = 0;
				if (messages.size() > 0)
					lastId = messages.get(messages.size() - 1).getInterid();

				// Stored under "<tzlUserId>_<roomId>", for example "8_12". The value is the
				// interid of this page's last message, not of the whole list.
				PrefsUtil.putLong(mContext,
						"PreferenceSetting_chat_msg",
						new UserInfoDao(mContext).getUserInfo()
								.getTzlUserId()
								+ "_" + String.valueOf(roomId), lastId);

				int currentPosition = listView.getFirstVisiblePosition();
				// Older pages are inserted from last to first at index 0, which keeps server order
				// above the existing rows: rows [D] plus page [A,B,C] become [A,B,C,D].
				for (int i = 0; i < messages.size(); ++i) {
					if (isRefresh)
						adapter.add(messages.get(i));
					else
						adapter.addMessageToTop(messages.get(messages.size()
								- 1 - i));
				}

				if (!isRefresh)
					listView.setSelection(currentPosition);

				// Needed because addMessageToTop edits the backing list directly and sends no
				// change notice.
				adapter.notifyDataSetChanged();
				if (isRefresh) {
					listView.setSelection(adapter.getCount() - 1);
				} else {
					if (autoScrollPending) {
						listView.setSelection(adapter.getCount() - 1);
						autoScrollPending = false;
					}
				}
			}
		}
	}

	/**
	 * Fills the URL template. A refresh uses startPos 0; otherwise startPos is the current row
	 * count, so with 40 rows loaded the query carries startPos=40&itemCount=20.
	 */
	String buildRequestUrl(boolean isRefresh) {
		String url = "http://api.tradehub.example/userinters/rooms?appkey=YOUR_APP_KEY&roomid={roomid}&startPos={startPos}&itemCount={itemCount}";

		url = url.replace("{roomid}", "" + roomId);

		if (isRefresh)
			url = url.replace("{startPos}", "0");
		else
			url = url.replace("{startPos}", adapter.getCount() + "");

		url = url.replace("{itemCount}", "20");

		return url;
	}

	String getSendUrl() {
		return "http://api.tradehub.example/userinters/chatting";
	}

	/**
	 * Builds the send request from the app key, user id, room id and the content bytes (platform
	 * default charset) run through ChatEncoder.encode. The map is also kept in the params field,
	 * which SendMessageTask posts.
	 */
	Map<String, Object> buildParams(String content) {
		Map<String, Object> params = new HashMap<String, Object>();

		params.put("appkey", "YOUR_APP_KEY");

		UserInfoDao userInfoDao = new UserInfoDao(mContext);
		String uid = "" + userInfoDao.getUserInfo().getTzlUserId();
		params.put("uid", uid);
		LogUtil.logError(TAG, "uid=" + uid);
		params.put("roomid", "" + roomId);

		String contentString = StringUtils.valueOrDefault(content, "");
		String afterEncode = ChatEncoder.encode(contentString.getBytes());
		LogUtil.logError(TAG, "afterEncode=" + afterEncode);

		params.put("content", afterEncode);

		this.params = params;

		return params;
	}

	/**
	 * Array adapter for chat rows with two layouts: type 0 for the logged-in user's own messages
	 * and type 1 for everyone else.
	 */
	class ChatAdapter extends ArrayAdapter<ChatRoomMsg> {

		List<ChatRoomMsg> messages;

		public ChatAdapter(Context context, int textViewResourceId,
				List<ChatRoomMsg> objects) {
			super(context, textViewResourceId, objects);
			this.messages = objects;
		}

		/**
		 * Inserts at the front without notifying; the caller must call notifyDataSetChanged.
		 */
		public void addMessageToTop(ChatRoomMsg msg) {
			if (messages != null)
				messages.add(0, msg);
		}

		@Override
		public int getViewTypeCount() {
			// Two types let ListView recycle a row only into the same layout, which getView relies
			// on when it reuses a holder.
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			ChatRoomMsg message = messages.get(position);
			String uid = new UserInfoDao(mContext).getUserInfo()
					.getTzlUserId();
			long longUid = 0;
			try {
				// A null or non-numeric user id throws NumberFormatException and leaves longUid at
				// 0, so only messages with uid 0 then count as own.
				longUid = Long.parseLong(uid);
			} catch (NumberFormatException e) {

				e.printStackTrace();
			}

			return message.getUid() == longUid ? 0 : 1;

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ChatViewHolder holder = null;
			// A recycled convertView already has its holder in the tag; new views get a holder
			// built and stored.
			if (convertView == null) {
				int type = getItemViewType(position);

				if (type == 0) {
					convertView = View
							.inflate(
									mContext,
									ResourceIds.LayoutRes.live_chat_item_client,
									null);

				} else {

					convertView = View
							.inflate(
									mContext,
									ResourceIds.LayoutRes.live_chat_item_service,
									null);

				}

				holder = new ChatViewHolder();
				holder.nickNameView = (TextView) convertView
						.findViewById(ResourceIds.IdRes.nicknametv);
				holder.contentView = (TextView) convertView
						.findViewById(ResourceIds.IdRes.msgtv);
				holder.avatarView = (ImageView) convertView
						.findViewById(ResourceIds.IdRes.personimg);
				holder.timeView = (TextView) convertView
						.findViewById(ResourceIds.IdRes.timetv);
				convertView.setTag(holder);
			}

			if (holder == null) {
				holder = (ChatViewHolder) convertView.getTag();
			}

			bindView(holder, messages.get(position), position);

			return convertView;
		}

		void bindView(ChatViewHolder holder, ChatRoomMsg message, int position) {

			// 备注名称优先
			if (null != holder.nickNameView) {

				String uid = new UserInfoDao(mContext).getUserInfo()
						.getTzlUserId();
				long longUid = 0;
				try {
					longUid = Long.parseLong(uid);
				} catch (NumberFormatException e) {

					e.printStackTrace();
				}

				if (message.getUid() == longUid) {

					UserInfo userInfo = new UserInfoDao(mContext)
							.getUserInfo();

					// The user's own name falls back through nickname, user name and mobile, then
					// an empty string.
					String nickname = StringUtils.valueOrDefault(userInfo
							.getNickName(), StringUtils.valueOrDefault(userInfo
							.getUserName(), StringUtils.valueOrDefault(userInfo.getMobile(),
							"")));

					holder.nickNameView.setText(nickname);
				} else {
					holder.nickNameView.setText(StringUtils.valueOrDefault(message
							.getUnickname(), ""));
				}

			}

			if (null != holder.contentView) {

				try {
					if (getItemViewType(position) == 0) {
						holder.contentView
								.setBackgroundDrawable(getResources()
										.getDrawable(
												ResourceIds.DrawableRes.liveroom_chat_msg_client));
					} else {

						// Messages from other users with group id 6 get their own background.
						if (message.getGroupid() == 6) {

							holder.contentView
									.setBackgroundDrawable(getResources()
											.getDrawable(
													ResourceIds.DrawableRes.liveroom_chat_msg_service_analysts));
						} else {

							holder.contentView
									.setBackgroundDrawable(getResources()
											.getDrawable(
													ResourceIds.DrawableRes.liveroom_chat_msg_service));
						}
					}
				} catch (Resources.NotFoundException e) {

					// A resource or memory failure only leaves the previous background, and the
					// row still gets its text.
					e.printStackTrace();
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}

				// Content goes through PhoneValidator.formatHtml and is parsed as HTML; img tags
				// resolve through EmojiImageGetter.
				Spanned spanned = Html.fromHtml(
						PhoneValidator.formatHtml(StringUtils
								.valueOrDefault(message.getContent(), "")),
						imageGetter, null);
				holder.contentView.setText(spanned);

				if (getItemViewType(position) == 0) {

					// Own messages get their alignment after layout, when the line count is known.
					holder.contentView.post(new GravityRunnable(this, holder));
				} else {
					// 客服消息通通左对齐
					holder.contentView.setGravity(Gravity.LEFT
							| Gravity.CENTER_VERTICAL);

				}
			}

			if (null != holder.timeView) {
				// getSendtime is taken as epoch milliseconds by new Date.
				String timeStr = DateUtil.formatDate(
						new Date(message.getSendtime()), "HH:mm:ss");
				holder.timeView.setText(timeStr);
			}

			if (null != holder.avatarView) {

				String pictureUrl = StringUtils.valueOrDefault(message.getAvatar(),
						"");

				// Empty avatar URLs show the bundled person icon instead of going through
				// ImageLoader.
				if (null != pictureUrl && pictureUrl.trim().length() > 0) {
					imageLoader
							.displayImage(pictureUrl, holder.avatarView,
									avatarOptions);

				} else {
					holder.avatarView
							.setImageResource(ResourceIds.DrawableRes.liveroom_icon_person);
				}
			}
		}

		class ChatViewHolder {
			TextView nickNameView;
			TextView contentView;
			TextView timeView;
			ImageView avatarView;
		}

	}

	/**
	 * Merges a pushed message list into a non-empty chat by interid. With a local last id of 105
	 * and incoming ids [103,104,105,106,107], the match at index 2 makes 106 and 107 get appended.
	 * If the incoming last id is 105, nothing happens; with no match at all, every incoming
	 * message is appended. The new last id is then saved the same way as after a page load.
	 */
	public void onMessagesReceived(List<ChatRoomMsg> messages) {
		// While the adapter is empty, pushed messages are ignored until a page has been loaded.
		if (adapter != null && adapter.getCount() != 0) {

			if (messages == null || messages.size() == 0)
				return;

			long localLastMsgId = 0;

			if (adapter.getCount() != 0) {
				ChatRoomMsg lastMsg = adapter.getItem(adapter.getCount() - 1);
				localLastMsgId = lastMsg.getInterid();
			}

			if (messages.size() > 0
					&& messages.get(messages.size() - 1).getInterid() == localLastMsgId) {
				LogUtil.logError(TAG, "onReceive  do nothing " + localLastMsgId);
				return;
			}

			LogUtil.logError(TAG, "onReceive  new message ");

			// new messages start after the one matching the local last id; without a match at index 0
			int newIndex = -1;

			int size = messages.size();
			for (int i = 0; i < size; i++) {
				if (localLastMsgId == messages.get(i).getInterid()) {
					newIndex = i;
					break;
				}
			}
			newIndex++;

			List<ChatRoomMsg> newMessages = null;
			if (newIndex < size) {
				newMessages = messages.subList(newIndex, size);
			}

			if (newMessages != null && newMessages.size() > 0) {
				for (int i = 0; i < newMessages.size(); ++i) {
					adapter.add(newMessages.get(i));
				}
				localLastMsgId = newMessages.get(newMessages.size() - 1)
						.getInterid();
				PrefsUtil.putLong(
						mContext,
						"PreferenceSetting_chat_msg",
						new UserInfoDao(mContext).getUserInfo()
								.getTzlUserId()
								+ "_" + String.valueOf(roomId), localLastMsgId);
			}
		}
	}

	/**
	 * Claims the live-interaction reward in the background after a successful send.
	 */
	class InteractiveRewardTask extends AsyncTask<Void, Void, CommonApiResult> {

		@Override
		protected CommonApiResult doInBackground(Void... params) {
			return submitInteractive(params);
		}

		@Override
		protected void onPostExecute(CommonApiResult result) {
			onInteractiveResult(result);
		}

		protected CommonApiResult submitInteractive(Void... params) {
			UserService userService = new UserService(mContext);
			CommonApiResult result = userService.talkLive(
					new UserInfoDao(mContext).getUserInfo());
			return result;
		}

		protected void onInteractiveResult(CommonApiResult result) {
			if (result != null) {
				if (result.isSuccess()) {

					StatisticsUtil.trackEventWithLabel(mContext,
							"user_beans", "live_interactive");

					Toast.makeText(mContext, "参与直播互动！" + "金豆+10",
							Toast.LENGTH_LONG).show();

					// 互动成功，记录时间
					UserInfo userInfo = new UserInfoDao(mContext)
							.getUserInfo();
					rewardType = "live_interactive";

					// Records the reward time under "live_interactive_time<userId>" in the
					// user_info prefs, which SendMessageTask reads to allow one reward per
					// calendar day.
					if (userInfo != null) {
						String key = rewardType + "_time" + userInfo.getUserId();
						PrefsUtil.putLong(mContext, "user_info",
								key, System.currentTimeMillis());
					}
				}
			} else {
				// A null result clears rewardType so a later successful send can try again; a
				// failed but non-null result leaves it set.
				rewardType = null;
			}
		}

	}

	@Override
	public void onDestroy() {
		LogUtil.logError(TAG, "onDestroy");

		super.onDestroy();
	}
}
