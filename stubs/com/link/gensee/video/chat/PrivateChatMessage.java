package com.link.gensee.video.chat;

/**
 * Stand-in for the Gensee wrapper library's private chat line: a chat line with its receiver.
 */
public class PrivateChatMessage extends PublicChatMessage {

    public void setReceiveUserId(long receiveUserId) {
    }
}
