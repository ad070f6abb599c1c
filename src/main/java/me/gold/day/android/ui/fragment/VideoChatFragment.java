/*
 * Chat pane for a video room: it sends typed text to everyone or to one user through the room SDK,
 * stores received and sent messages in the public or private chat managers, and redraws the list
 * through the handler. Incoming callbacks, SDK task results and the filter radio buttons all post
 * message 0 to the handler, which rebuilds the adapter for chatUserId. The static activity must be
 * set by newInstance before onCreateView, since views, adapters and the SDK come from it. A popup
 * over the send button switches the filter between all messages and the user's own.
 */
package me.gold.day.android.ui.fragment;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.Toast;

import com.gensee.room.RTRoom;
import com.gensee.room.RtSdk;
import com.gensee.routine.UserInfo;
import com.gensee.taskret.OnTaskRet;
import com.gensee.view.ChatEditText;
import com.link.gensee.video.adapter.GridViewAvatarAdapter;
import com.link.gensee.video.adapter.OnChatAdapter;
import com.link.gensee.video.chat.PrivateChatManager;
import com.link.gensee.video.chat.PrivateChatMessage;
import com.link.gensee.video.chat.PublicChatManager;
import com.link.gensee.video.chat.PublicChatMessage;

import java.util.Calendar;
import java.util.List;

import cn.calrenor.day.format.DensityUtil;
import cn.calrenor.day.model.ResourceIds;
import me.gold.day.android.ui.VideoActivity;
import me.gold.day.android.ui.liveroom.common.LogUtil;

/**
 * 视频聊天界面
 *
 */
public class VideoChatFragment extends Fragment  implements View.OnClickListener, OnTaskRet, GridViewAvatarAdapter.SelectAvatarInterface {
    String logTag = VideoChatFragment.class.getSimpleName();
    /**
     * Shared by every instance, set only in newInstance and cleared in onDestroy. The helper listener classes in this
     * package read it directly, so it must be set before any view or listener is used.
     */
    static VideoActivity activity;
    /**
     * Taken from the activity in onCreateView and null before it, so sending and onPrivateChatSent
     * need the view created first.
     */
    private RtSdk sdk;
    private ChatEditText chatEdit;
    private View sendButton, expressionButton;
    /**
     * Package-visible so ChatTouchListener can hide it.
     */
    GridView expressionGrid;
    private GridViewAvatarAdapter expressionAdapter;
    private String[] names;
    /**
     * Package-visible so the refresh handler and the filter listeners can reach it; created in
     * onCreateView.
     */
    OnChatAdapter chatAdapter;



    ListView chatListView;
    private List<UserInfo> users;
    /**
     * Received private messages refresh the list only when this equals the sender's id.
     */
    long chatUserId = -1000L; //当前聊天用户id，-1000表示公聊

    ImageView moreButton =null;

       // 用于刷新列表
    public Handler handler = new ChatRefreshHandler(this) ;
    View rootView = null ;
    /**
     * Rebuilt each time the popup opens; kept so a second tap on more can dismiss it.
     */
    PopupWindow popupWindow = null;
    public VideoChatFragment(){

    }

    /**
     * Stores the activity in the shared static field before creating the fragment; with several
     * fragments the last call wins.
     */
    public static VideoChatFragment newInstance(VideoActivity activitParam,Bundle param1){
        activity = activitParam;
        VideoChatFragment fragment = new VideoChatFragment();
        fragment.setArguments(param1);
        return fragment;
    }

    public OnChatAdapter getChatAdapter() {
        return chatAdapter;
    }

    public void setChatAdapter(OnChatAdapter chatAdapter) {
        this.chatAdapter = chatAdapter;


    }
    @Override
    public View onCreateView(LayoutInflater inflater , ViewGroup container, Bundle savedInstanceStatus){
         // attachToRoot is false because the fragment manager adds the returned view to container
         // itself.
         rootView = inflater.inflate(ResourceIds.LayoutRes.video_chat_fragment, container, false);


        sendButton = findView(ResourceIds.IdRes.chat_sendmsg);
        expressionButton = findView(ResourceIds.IdRes.chat_expression);
        expressionGrid = (GridView)findView(ResourceIds.IdRes.chat_grid_view);
        chatEdit = (ChatEditText) findView(ResourceIds.IdRes.chat_edittext);
        chatListView = (ListView) findView(ResourceIds.IdRes.chat_context_listview);
        moreButton = (ImageView) findView(ResourceIds.IdRes.chat_more);
        //初始化聊天列表和表情的适配器
        chatAdapter = new OnChatAdapter(activity);
        expressionAdapter = new GridViewAvatarAdapter(activity, this);
        expressionGrid.setAdapter(expressionAdapter);
        chatListView.setAdapter(chatAdapter);



        sendButton.setOnClickListener(this);
        expressionButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        //获取sdk
        sdk = activity.getRtSdk();
        //初始化触摸列表时隐藏键盘的监听事件
        initTouchListener();

        return rootView ;
    }

    /**
     * Works only after rootView is inflated in onCreateView.
     */
    private View findView(int id) {
        return rootView.findViewById(id);

    }

    /**
     * 初始化触摸列表时隐藏键盘的监听事件
     */
    private void initTouchListener() {
        chatListView.setOnTouchListener(new ChatTouchListener(this));
    }


    /**
     * 点击事件：发送消息、表情、更多
     */
    @Override
    public void onClick(View v) {
        // Send path: checks chat permission, then user info, then non-blank text; each failure
        // shows a toast and returns before anything is sent.
        if (v.getId() == ResourceIds.IdRes.chat_sendmsg) {
            if (!activity.isChatEnabled()) {
                // A duration of 0 equals Toast.LENGTH_SHORT.
                Toast.makeText(activity, activity.getResources().getString(ResourceIds.StringRes.string_chat_enable_false), 0).show();
                return;
            }
            if (activity.getUserInfo() == null) {
                Toast.makeText(activity, "进入房间失败，请重试！", 0).show();
                return;
            }
            chatAdapter.setmUserId(activity.getUserInfo().getId());
            // The check uses trimmed plain text, so three spaces give length 0 and are rejected;
            // the values sent come from getChatText and getRichText untrimmed.
            if (chatEdit.getText().toString().trim().length() == 0) {
                Toast.makeText(activity, "内容不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            String str = chatEdit.getChatText();
            String rich = chatEdit.getRichText();
            // -1000 selects public chat; any other id is sent as a private message. Both calls
            // pass this as OnTaskRet, so onTaskRet refreshes the list when the SDK answers.
            if (chatUserId == -1000L) {
                sdk.chatWithPublic(str, rich, this);
            } else {
                sdk.chatWithPersion(str, rich, chatUserId, this);
            }
            // Cleared as soon as the call returns, without waiting for the SDK result.
            chatEdit.setText("");
        } else if (v.getId() == ResourceIds.IdRes.chat_expression) {
            try {
                View view = activity.getWindow().getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // INVISIBLE also counts as not visible here, so it turns VISIBLE.
            if (expressionGrid.getVisibility() != View.VISIBLE) {
                expressionGrid.setVisibility(View.VISIBLE);
            } else if (expressionGrid.getVisibility() == View.VISIBLE) {
                expressionGrid.setVisibility(View.GONE);
            }
            // After onCreateView the adapter exists, so the notify branch runs; the other branch
            // rebuilds it if the field is null.
            if (expressionAdapter == null) {
                expressionAdapter = new GridViewAvatarAdapter(activity, this);
                expressionGrid.setAdapter(expressionAdapter);
            } else {
                expressionAdapter.notifyDataSetChanged();
            }

        } else if (v.getId() == ResourceIds.IdRes.chat_more) {
            // In full screen the more button only hides the keyboard and never opens the popup.
            if (activity.isFullScreen()) {
                LogUtil.logError(logTag, "isKeyboardShow " + activity.isFullScreen());
                try {
                    View view = activity.getWindow().getCurrentFocus();
                    if (view != null) {
                        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // A second tap while the popup shows closes it and sets the down icon, which the
                // dismiss listener sets again; otherwise the icon flips up and the popup opens
                // over the send button.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    moreButton.setImageDrawable(getResources().getDrawable(ResourceIds.DrawableRes.icon_video_chat_more_down));
                } else {
                    moreButton.setImageDrawable(getResources().getDrawable(ResourceIds.DrawableRes.icon_video_chat_more_up));
                    showUserTypePopup(sendButton);
                }



            }
        }

    }

    /**
     *
     * @param a
     * 聊天权限
     */
    public void onChatJoinConfirm(boolean a) {
        LogUtil.logError(logTag, "onChatJoinConfirm");
    }


    /**
     * 私聊
     * @param userInfo:个人信息
     * @param content:消息内容
     * @param richText :富文本
     */
    public void onPrivateChatReceived(UserInfo userInfo, String content, String richText) {
        LogUtil.logError(logTag, "onChatWithPersion");
        // Time is local receipt time, and the message is filed under the sender's id, so each
        // private conversation is keyed by the other party.
        PrivateChatMessage message = new PrivateChatMessage();
        message.setText(content);
        message.setTime(Calendar.getInstance().getTimeInMillis());
        message.setSendUserId(userInfo.getId());
        message.setRich(richText);
        message.setSendUserName(userInfo.getName());
        PrivateChatManager.getIns().addMsg(userInfo.getId(), message);
        // Refreshes only when the list shows this sender's conversation; other conversations are
        // stored without a redraw.
        if (chatUserId == userInfo.getId()) {
            handler.sendEmptyMessage(0);
        }
    }


    /**
     * 群聊
     * @param userInfo
     * @param content
     * @param richText
     */
    public void onPublicChatReceived(UserInfo userInfo, String content, String richText) {
        LogUtil.logError(logTag, "onChatWithPublic");
        // Updates the adapter's own-user id when user info is known, before the message is stored.
        if (activity.getUserInfo()!=null){
            chatAdapter.setmUserId(activity.getUserInfo().getId());
        }
        PublicChatMessage chatMessage = new PublicChatMessage();
        chatMessage.setText(content);
        chatMessage.setRich(richText);
        chatMessage.setSendUserId(userInfo.getId());
        chatMessage.setSendUserName(userInfo.getName());
        chatMessage.setTime(Calendar.getInstance().getTimeInMillis());
        // Stored even while a private chat is shown; the refresh below runs only in public mode.
        PublicChatManager.getIns().addMsg(chatMessage);
        if (chatUserId == -1000L) {
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * 单独聊天
     * @param userId
     * @param content
     * @param richText
     */
    public void onPrivateChatSent(long userId, String content, String richText) {
        LogUtil.logError(logTag, "onChatToPersion");
        PrivateChatMessage message = new PrivateChatMessage();
        message.setText(content);
        long time = Calendar.getInstance().getTimeInMillis();
        message.setTime(time);
        // Sender id comes from RTRoom and the name from the SDK's self info; the message is filed
        // under the recipient's id, matching how received private messages are keyed by the other
        // party.
        message.setSendUserId(RTRoom.getIns().getUserId());
        message.setRich(richText);
        message.setReceiveUserId(userId);
        message.setSendUserName(sdk.getSelfUserInfo().getName());
        PrivateChatManager.getIns().addMsg(userId, message);
        // Refreshes every time, unlike the receive paths.
        handler.sendEmptyMessage(0);
    }

    /**
     * 群聊是否开启
     * @param isEnable
     */
    public void onChatEnableChanged(boolean isEnable) {
        LogUtil.logError(logTag, "onChatEnable " + isEnable);
    }


    /**
     * 选择头像
     * @param text
     * @param drawable
     */
    @Override
    public void selectAvatar(String text, Drawable drawable) {
        chatEdit.insertAvatar(text, 0);
    }


    /**
     * 响应
     * @param b
     * @param i
     * @param s
     */
    @Override
    public void onTaskRet(boolean b, int i, String s) {
        LogUtil.logError(logTag, "onTaskRet");
        // The success flag and code are not checked, so a failed send also triggers a refresh.
        handler.sendEmptyMessage(0);
    }


    /**
     * 弹出框
     * @param view:弹出框定位的view
     */
    private void showUserTypePopup( View view) {
        View contentView = View.inflate(activity, ResourceIds.LayoutRes.layout_user_type, null);
         // Height is the window_height dimension plus 10dp converted to pixels; this fixed height
         // is what getHeight returns when the popup is placed below.
         popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, (int) getResources().getDimension(ResourceIds.DimenRes.window_height) + DensityUtil.dip2px(activity, 10.0F));
        //允许获取焦点
        popupWindow.setFocusable(true);
        //允许弹框之外的点击
        popupWindow.setOutsideTouchable(true);
        // On older Android versions a popup closes on outside touches only when it has a
        // background, so one is set alongside setOutsideTouchable.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //弹框消失的监听
        popupWindow.setOnDismissListener(new MoreDismissListener(this));
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        RadioButton showAllButton = (RadioButton) contentView.findViewById(ResourceIds.IdRes.btn_showall);
        // Buttons missing from the layout are skipped. Initial state is set before the listeners
        // are attached, so setChecked here does not post a refresh.
        if (showAllButton != null) {
            if (chatAdapter.getShowUidMsg() == -1000L) {
                showAllButton.setChecked(true);
            }
            //全体消息的触发
            showAllButton.setOnCheckedChangeListener(new ShowAllCheckListener(this));
        }
        RadioButton showMeButton = (RadioButton) contentView.findViewById(ResourceIds.IdRes.btn_showme);
        if (showMeButton != null) {
            // Any filter value other than -1000 counts as show-me; a filter of 42 checks this
            // button.
            if (chatAdapter.getShowUidMsg() != -1000L) {
                showMeButton.setChecked(true);
            }
            showMeButton.setOnCheckedChangeListener(new ShowMeCheckListener(this));
        }
        // Places the popup so its bottom meets the anchor's top: with the anchor at y=800 and a
        // 210px popup, it opens at y=590.
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1] - popupWindow.getHeight());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.logError(logTag, "onDestroy");
        try {
            // Public history is wiped when the fragment is destroyed; this method leaves
            // PrivateChatManager untouched.
            PublicChatManager.getIns().clearAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleared only if it still refers to this fragment's host, so destroying an old fragment
        // does not wipe an activity set for a newer one.
        if (activity == getActivity()) {
            activity = null;
        }
    }



}
