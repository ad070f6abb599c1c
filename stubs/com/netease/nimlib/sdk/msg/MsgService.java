package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * Stand-in for the NetEase IM SDK's message service (see NIMClient for the in-process server).
 * Sending needs a logged-in account (else code 1000); the other side's observers get the
 * message on the main thread.
 */
public interface MsgService {

    void registerCustomAttachmentParser(MsgAttachmentParser parser);

    InvocationFuture<Void> sendMessage(IMMessage message, boolean resend);

    InvocationFuture<Void> sendCustomNotification(CustomNotification notification);
}
