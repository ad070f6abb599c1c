/*
 * Static holder for IM UI state: the application context, the current account, the avatar listener
 * and a map from attachment class to row view-holder class. getContext returns null until init
 * runs, and UserPreferences depends on that context. MessageFragment asks getMsgItemViewHolder
 * which holder class to instantiate for each message, and startChatting opens the chat screen.
 */
package me.gold.day.android.function.p2pmessage.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.Map;

import me.gold.day.android.function.p2pmessage.activity.VideoP2PMessageActivity;
import me.gold.day.android.function.p2pmessage.viewholder.MsgViewHolderBase;
import me.gold.day.android.function.p2pmessage.viewholder.MsgViewHolderUnknown;
import me.gold.day.android.function.p2pmessage.viewholder.MsgViewHolderVideo;
import me.gold.day.android.ui.fragment.HomeFragment;

/**
 * IM 界面组件的入口：保存当前 IM 账号、会话监听和各类消息的显示 ViewHolder，并打开聊天界面。
 * init 须在使用前调用一次（MyApplication.onCreate）。
 */
public final class NimUIKit {

    /**
     * The application context is kept instead of the caller's, so a static field never holds on to
     * an activity.
     */
    private static Context context;
    /**
     * Current IM account. It is set from preferences in init, can be replaced with setAccount, and
     * is read to tell sent rows from received ones.
     */
    private static String account;
    private static SessionEventListener sessionListener;
    /**
     * Keyed by exact attachment class. Lookups use getClass, so a subclass of a registered class
     * is not matched.
     */
    private static final Map<Class<? extends MsgAttachment>, Class<? extends MsgViewHolderBase>> viewHolders =
            new HashMap<Class<? extends MsgAttachment>, Class<? extends MsgViewHolderBase>>();

    static {
        // Video attachments get their own holder from the start; other types can be added with
        // registerMsgItemViewHolder.
        viewHolders.put(VideoAttachment.class, MsgViewHolderVideo.class);
    }

    /** 保存过账号和 token 时用它们重新登录 IM，之后 AdviserInfoTask 可直接打开聊天 */
    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
        // Reading preferences needs the context set on the previous line, so these two lines must
        // stay in this order.
        account = UserPreferences.getUserAccount();
        String token = UserPreferences.getUserToken();
        // Login is attempted only when both saved values are non-empty. Otherwise account still
        // holds whatever was read, possibly null, and no login happens.
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(token)) {
            NIMClient.getService(AuthService.class).login(new LoginInfo(account, token));
        }
    }

    public static Context getContext() {
        return context;
    }

    public static String getAccount() {
        return account;
    }

    public static void setAccount(String account) {
        NimUIKit.account = account;
    }

    public static SessionEventListener getSessionListener() {
        return sessionListener;
    }

    public static void setSessionListener(SessionEventListener listener) {
        sessionListener = listener;
    }

    public static void registerMsgItemViewHolder(Class<? extends MsgAttachment> attach, Class<? extends MsgViewHolderBase> viewHolder) {
        // A later registration for the same attachment class replaces the earlier one.
        viewHolders.put(attach, viewHolder);
    }

    /**
     * 附件类型注册过的用注册的 ViewHolder；文字、图片、文件消息用 MsgViewHolderBase 显示文字；
     * 其余自定义消息用 MsgViewHolderUnknown。
     */
    public static Class<? extends MsgViewHolderBase> getMsgItemViewHolder(IMMessage message) {
        MsgAttachment attachment = message.getAttachment();
        if (attachment != null && viewHolders.containsKey(attachment.getClass())) {
            return viewHolders.get(attachment.getClass());
        }
        // For example, a text message with no attachment gets MsgViewHolderBase. A custom message
        // whose attachment class was never registered gets MsgViewHolderUnknown.
        return message.getMsgType() == MsgTypeEnum.custom ? MsgViewHolderUnknown.class : MsgViewHolderBase.class;
    }

    public static void startChatting(Context context, String id, SessionTypeEnum sessionType, SessionCustomization customization) {
        // Same as the five-argument form with isHideBar false.
        startChatting(context, id, sessionType, customization, false);
    }

    /**
     * 私聊界面是带私聊页的视频直播间，播放已加载的第一个视频直播间（AdviserInfoTask 先确认已加载）。
     */
    public static void startChatting(Context context, String id, SessionTypeEnum sessionType, SessionCustomization customization, boolean isHideBar) {
        Intent intent = new Intent(context, VideoP2PMessageActivity.class);
        // When no room is loaded, the "object" extra is simply left out.
        if (HomeFragment.gVideoRooms != null && HomeFragment.gVideoRooms.size() > 0) {
            intent.putExtra("object", HomeFragment.gVideoRooms.get(0));
        }
        // sessionType is not forwarded; the chat screen receives the peer id, the customization
        // and the bar flag.
        intent.putExtra("account", id);
        // The customization rides in the Intent as a Serializable extra.
        intent.putExtra("customization", customization);
        intent.putExtra("isHideBar", isHideBar);
        context.startActivity(intent);
    }
}
