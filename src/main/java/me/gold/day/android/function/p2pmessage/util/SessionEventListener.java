/*
 * Callbacks for avatar taps. MsgViewHolderBase calls onAvatarClicked when a row's portrait is
 * tapped and a listener is set.
 */
package me.gold.day.android.function.p2pmessage.util;

import android.content.Context;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * 聊天界面中头像的点击事件，由 NimUIKit.setSessionListener 设置。
 */
public interface SessionEventListener {

    void onAvatarClicked(Context context, IMMessage message);

    void onAvatarLongClicked(Context context, IMMessage message);
}
