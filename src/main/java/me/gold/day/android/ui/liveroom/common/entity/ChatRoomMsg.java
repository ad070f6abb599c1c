/*
 * Serializable chat room message holding ids for the message, sender, room and group, send and
 * create timestamps, sender photo, nickname, text and a preformatted send time. Apart from the
 * photo, values are stored exactly as given. Other code can compare groupid against
 * GROUPID_ANALYSTS, and can use the TYPE_FROM_* constants, though no field here holds them. The
 * photo is reached through getAvatar/setAvatar, which map onto the userphoto field.
 */
package me.gold.day.android.ui.liveroom.common.entity;

import java.io.Serializable;

public class ChatRoomMsg implements Serializable {
    /**
     * The two origin codes are 0 for client and 1 for service; nothing in this class reads them.
     */
    public static final int TYPE_FROM_CLIENT = 0;
    public static final int TYPE_FROM_SERVICE = 1;
    /**
     * Group id 6, meant for comparison with groupid.
     */
    public static final int GROUPID_ANALYSTS = 6;


    /**
     * Fields have package access, so same-package code can assign userphoto directly and skip the
     * prefixing done in setAvatar.
     */
    long interid;
    long uid;
    long roomid;
    long sendtime;
    int groupid;
    String userphoto;
    String unickname;
    String content;
    long createtime;

    /**
     * Stored alongside sendtime as a separate string; this class never derives one from the other.
     */
    String sendtimeformat;


    public long getInterid() {
        return interid;
    }

    public void setInterid(long interid) {
        this.interid = interid;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getRoomid() {
        return roomid;
    }

    public void setRoomid(long roomid) {
        this.roomid = roomid;
    }

    public long getSendtime() {
        return sendtime;
    }

    public void setSendtime(long sendtime) {
        this.sendtime = sendtime;
    }

    public int getGroupid() {
        return groupid;
    }

    public void setGroupid(int groupid) {
        this.groupid = groupid;
    }

    public String getUnickname() {
        return unickname;
    }

    /**
     * Returns userphoto, including any host prefix that setAvatar added.
     */
    public String getAvatar() {
        return userphoto;
    }

    public void setAvatar(String avatar) {

        // Same rule as the photo setters on the other entities: a non-blank value that does not
        // begin with "http" gets the image host prefix; null and blank values pass through.
        if (avatar != null && avatar.trim().length() > 0 && !avatar.startsWith("http")) {
            avatar = "http://image.host.example/" + avatar;
        }

        this.userphoto = avatar;
    }

    public void setUnickname(String unickname) {
        this.unickname = unickname;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public String getSendtimeformat() {
        return sendtimeformat;
    }

    public void setSendtimeformat(String sendtimeformat) {
        this.sendtimeformat = sendtimeformat;
    }
}
