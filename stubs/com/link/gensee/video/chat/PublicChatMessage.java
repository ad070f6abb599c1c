package com.link.gensee.video.chat;

/**
 * Stand-in for the Gensee wrapper library's chat line: who sent it, its text and rich form, and
 * when (ms).
 */
public class PublicChatMessage {

    private String text;
    private String rich;
    private long sendUserId;
    private String sendUserName;
    private long time;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setRich(String rich) {
        this.rich = rich;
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
        this.time = time;
    }
}
