package com.link.gensee.video.chat;

/**
 * Stand-in for the Gensee wrapper library's chat line: who sent it and its text. Rich text in the
 * stand-in is the plain text and nothing reads the time back, so those two are not kept.
 */
public class PublicChatMessage {

    private String text;
    private long sendUserId;
    private String sendUserName;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setRich(String rich) {
    }

    public long getSendUserId() {
        return sendUserId;
    }

    public void setSendUserId(long sendUserId) {
        this.sendUserId = sendUserId;
    }

    public String getSendUserName() {
        return sendUserName;
    }

    public void setSendUserName(String sendUserName) {
        this.sendUserName = sendUserName;
    }

    public void setTime(long time) {
    }
}
