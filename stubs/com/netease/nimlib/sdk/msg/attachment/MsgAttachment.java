package com.netease.nimlib.sdk.msg.attachment;

/**
 * Stand-in for the NetEase IM SDK's message attachment: it travels as the JSON it writes.
 */
public interface MsgAttachment {

    String toJson(boolean send);
}
