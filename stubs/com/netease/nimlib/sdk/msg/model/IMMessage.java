package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/**
 * Stand-in for the NetEase IM SDK's message. The session id is the other side's account: the
 * receiver for a message being sent, the sender for a message received.
 */
public class IMMessage {

    private final String sessionId;
    private final SessionTypeEnum sessionType;
    private final MsgTypeEnum msgType;
    private final String content;
    private final MsgAttachment attachment;
    /**
     * The stamp is taken when the object is built, so the copy that LocalServer delivers gets its
     * own, later time. The real SDK stamps messages with the server's time.
     */
    private final long time = System.currentTimeMillis();
    private String fromAccount;

    public IMMessage(String sessionId, SessionTypeEnum sessionType, MsgTypeEnum msgType, String content, MsgAttachment attachment) {
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.msgType = msgType;
        this.content = content;
        this.attachment = attachment;
    }

    public String getSessionId() {
        return sessionId;
    }

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    public String getContent() {
        return content;
    }

    public MsgAttachment getAttachment() {
        return attachment;
    }

    public long getTime() {
        return time;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public void setFromAccount(String fromAccount) {
        this.fromAccount = fromAccount;
    }
}
