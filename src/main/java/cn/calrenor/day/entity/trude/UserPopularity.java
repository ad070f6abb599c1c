package cn.calrenor.day.entity.trude;

import java.io.Serializable;

/**
 * 每日人气
 */
public class UserPopularity implements Serializable {
    private String dateStr;
    private int countNum;

    public String getDateStr() {
        return dateStr;
    }

    public int getCountNum() {
        return countNum;
    }
}
