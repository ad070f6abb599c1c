/*
 * Each action draws its icon and title from the ids it is built with, and setContainer must run
 * before any method that reaches the container, since getActivity, getAccount, getSessionType and
 * sendMessage all call it and fail while it is null. Subclasses start activities with
 * makeRequestCode and take the answer in onActivityResult.
 */
package me.gold.day.android.function.p2pmessage.actions;

import android.app.Activity;
import android.content.Intent;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import me.gold.day.android.function.p2pmessage.fragment.MessageFragment;

/**
 * 聊天输入栏“更多”面板中的一项操作（发图片、发文件……）。
 * 操作发出的 requestCode 由 makeRequestCode 带上操作的序号，MessageFragment 据此把结果交回本操作。
 */
public abstract class BaseAction {

    private final int iconResId;
    private final int titleId;
    private MessageFragment container;
    private int index;

    protected BaseAction(int iconResId, int titleId) {
        this.iconResId = iconResId;
        this.titleId = titleId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getTitleId() {
        return titleId;
    }

    public void setContainer(MessageFragment container, int index) {
        this.container = container;
        this.index = index;
    }

    public Activity getActivity() {
        return container.getActivity();
    }

    public String getAccount() {
        return container.getSessionId();
    }

    public SessionTypeEnum getSessionType() {
        return container.getSessionType();
    }

    protected void sendMessage(IMMessage message) {
        container.sendMessage(message);
    }

    /** 低 8 位是操作自己的请求码，高位是操作序号 + 1 */
    protected int makeRequestCode(int requestCode) {
        // The index is shifted up by one so that action 0 still gets a nonzero high part. Example:
        // index 2, request code 4 gives (3 << 8) + 4 = 772; 772 & 0xff is 4 and 772 >> 8 is 3,
        // which is index 2. Request codes above 255 lose their high bits.
        return ((index + 1) << 8) + (requestCode & 0xff);
    }

    public abstract void onClick();

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
