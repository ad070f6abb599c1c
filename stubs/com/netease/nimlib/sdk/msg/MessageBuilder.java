package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;

/**
 * Stand-in for the NetEase IM SDK's message factory: messages to send to sessionId.
 */
public class MessageBuilder {

    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum sessionType, String text) {
        return new IMMessage(sessionId, sessionType, MsgTypeEnum.text, text, null);
    }

    /**
     * Image messages here carry a plain FileAttachment and use the display name as content, where
     * the real SDK builds an image attachment.
     */
    public static IMMessage createImageMessage(String sessionId, SessionTypeEnum sessionType, File file, String displayName) {
        return new IMMessage(sessionId, sessionType, MsgTypeEnum.image, displayName, new FileAttachment(file.getPath(), displayName));
    }

    public static IMMessage createFileMessage(String sessionId, SessionTypeEnum sessionType, File file, String displayName) {
        return new IMMessage(sessionId, sessionType, MsgTypeEnum.file, displayName, new FileAttachment(file.getPath(), displayName));
    }
}
