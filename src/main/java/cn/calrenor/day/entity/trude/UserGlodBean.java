package cn.calrenor.day.entity.trude;

import java.io.Serializable;

/**
 * 金豆收支记录
 */
public class UserGlodBean implements Serializable {
    private String time;
    private String reason;
    private int point;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }
}
