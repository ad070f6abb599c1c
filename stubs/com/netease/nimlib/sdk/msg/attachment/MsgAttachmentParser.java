package com.netease.nimlib.sdk.msg.attachment;

/**
 * Stand-in for the NetEase IM SDK's parser that turns a custom attachment's JSON back into an
 * attachment on the receiving side.
 */
public interface MsgAttachmentParser {

    MsgAttachment parse(String json);
}
