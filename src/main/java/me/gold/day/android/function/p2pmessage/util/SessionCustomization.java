/*
 * Base class for per-chat hooks. Its methods do nothing by default, and subclasses override the
 * ones they need.
 */
package me.gold.day.android.function.p2pmessage.util;

import android.app.Activity;
import android.content.Intent;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import java.io.Serializable;

/**
 * 会话界面的定制项，随 Intent 传给聊天界面（所以是 Serializable）。
 */
public class SessionCustomization implements Serializable {

    /** 会话是否使用贴图（贴图消息由 createStickerAttachment 生成） */
    public boolean withSticker;

    /** 聊天界面收到的 onActivityResult 最后交给这里 */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    /** 选中一个贴图时生成它的消息附件 */
    public MsgAttachment createStickerAttachment(String category, String item) {
        // By default no attachment is produced, so callers get null unless a subclass supplies
        // one.
        return null;
    }
}
