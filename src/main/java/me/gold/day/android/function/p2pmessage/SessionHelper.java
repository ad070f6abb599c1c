/*
 * Connects the NIM messaging SDK to the app's chat screens. init registers a custom attachment
 * parser, maps StickerAttachment to its view holder and installs a session listener. Chats opened
 * before init would have none of these registrations in place. startP2PSession opens a one-to-one
 * chat through NimUIKit, passing one shared customization that is built on first use. A static
 * flag records DLS account status for other code to read and set.
 */
package me.gold.day.android.function.p2pmessage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import me.gold.day.android.function.p2pmessage.util.NimUIKit;
import me.gold.day.android.function.p2pmessage.util.SessionCustomization;
import me.gold.day.android.function.p2pmessage.util.SessionEventListener;
import me.gold.day.android.function.p2pmessage.util.extension.CustomAttachParser;
import me.gold.day.android.function.p2pmessage.util.extension.StickerAttachment;
import me.gold.day.android.function.p2pmessage.viewholder.MsgViewHolderSticker;

/**
 * 集成通讯模块的帮助类
 */

public class SessionHelper {
    /**
     * These three action codes are private constants not read by any method shown in this class.
     */
    private final static int ACTION_HISTORY_QUERY = 0;
    private final static int ACTION_SEARCH_MESSAGE = 1;
    private final static int ACTION_CLEAR_MESSAGE = 2;

    /**
     * Static, so the flag is shared across the whole process and starts false on each launch.
     */
    private static boolean isDLSAccountSuccess = false;

    public static void init() {
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
        registerViewHolders();
        setSessionListener();
    }

    public static void startP2PSession(Context context, String account) {
        NimUIKit.startChatting(context, account, SessionTypeEnum.P2P, getP2pCustomization());
    }

    /**
     * Same as the two-argument form, but also forwards isHideBar to NimUIKit.startChatting.
     */
    public static void startP2PSession(Context context, String account, boolean isHideBar) {
        NimUIKit.startChatting(context, account, SessionTypeEnum.P2P, getP2pCustomization(), isHideBar);
    }

    // 定制化消息会话界面。包括各项点击事件和按键响应。
    private static SessionCustomization p2pCustomization;

    /**
     * Creates the customization on the first call and returns that same instance on every later
     * call, so all P2P sessions share its settings.
     */
    private static SessionCustomization getP2pCustomization() {
        if (p2pCustomization == null) {
            p2pCustomization = new SessionCustomization() {

                @Override
                public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                    // Only defers to the default handling; overriding it leaves a place for
                    // result-code logic.
                    super.onActivityResult(activity, requestCode, resultCode, data);
                }

                @Override
                public MsgAttachment createStickerAttachment(String category, String item) {
                    // Sticker picks become StickerAttachment objects carrying the category and
                    // item, the type registered in registerViewHolders so they can be displayed.
                    return new StickerAttachment(category, item);
                }
            };

            // 定制显示贴图和存储表情
            p2pCustomization.withSticker = true;
        }
        return p2pCustomization;
    }

    // 注册各种消息类型显示View
    private static void registerViewHolders() {
        // Tells NimUIKit which view holder renders messages whose attachment is a
        // StickerAttachment.
        NimUIKit.registerMsgItemViewHolder(StickerAttachment.class, MsgViewHolderSticker.class);
    }

    // 通讯录事件响应扩展方法。
    private static void setSessionListener() {
        // Both callbacks have empty bodies, so avatar taps and long presses currently trigger
        // nothing.
        SessionEventListener listener = new SessionEventListener() {

            @Override
            public void onAvatarClicked(Context context, IMMessage message) {
                // 一般用于打开用户资料页面
            }

            @Override
            public void onAvatarLongClicked(Context context, IMMessage message) {
                // 一般用于群组@功能，或者弹出菜单，做拉黑，加好友等功能
            }
        };

        NimUIKit.setSessionListener(listener);
    }

    public static boolean isDLSAccountSuccess() {
        return isDLSAccountSuccess;
    }

    public static void setDLSAccountSuccess(boolean DLSAccountSuccess) {
        isDLSAccountSuccess = DLSAccountSuccess;
    }
}
