package com.link.gensee.video.model;

/**
 * Stand-in for the Gensee wrapper library's room member post: what a member asked (with the
 * member's name and icon), the room's text on it, and its time in ms.
 */
public class RoomMember {

    private final long time;
    private final String content;
    private final String question;
    private final String nickname;
    private final String iconUrl;

    public RoomMember(long time, String content, String question, String nickname, String iconUrl) {
        this.time = time;
        this.content = content;
        this.question = question;
        this.nickname = nickname;
        this.iconUrl = iconUrl;
    }

    public long getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    public String getQuestion() {
        return question;
    }

    public String getNickname() {
        return nickname;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
