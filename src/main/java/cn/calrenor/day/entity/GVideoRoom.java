/*
 * Describes one live video room: its ids, subject, number, attendee token and join url, broadcast
 * status, required level and description. Every field except level and description has a setter.
 * Those two are read-only and must be filled by setting the fields directly.
 */
package cn.calrenor.day.entity;

import java.io.Serializable;

/**
 * 视频直播间
 */
public class GVideoRoom implements Serializable {
    private String id;
    /**
     * roomId is a long kept beside the string id; they are separate fields, and neither is derived
     * from the other.
     */
    private long roomId;
    private String subject;
    private String number;
    /**
     * attendeeToken and attendeeJoinUrl are stored as plain strings, and this class checks
     * neither.
     */
    private String attendeeToken;
    private String attendeeJoinUrl;
    /** 0 表示未开播 */
    private int status;
    /** 进入所需等级 */
    private int level;
    private String description;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getAttendeeToken() {
        return attendeeToken;
    }

    public void setAttendeeToken(String attendeeToken) {
        this.attendeeToken = attendeeToken;
    }

    public String getAttendeeJoinUrl() {
        return attendeeJoinUrl;
    }

    public void setAttendeeJoinUrl(String attendeeJoinUrl) {
        this.attendeeJoinUrl = attendeeJoinUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getLevel() {
        return level;
    }

    public String getDescription() {
        return description;
    }
}
