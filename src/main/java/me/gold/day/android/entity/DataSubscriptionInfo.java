/*
 * Holds one data item the user can subscribe to: key, name, star level, availability and
 * subscription flags as ints. It is Serializable, so it can travel in an Intent or a Bundle.
 */
package me.gold.day.android.entity;

import java.io.Serializable;

/**
 * 可订阅的数据项
 */
public class DataSubscriptionInfo implements Serializable {
    private String subKey;
    private String subName;
    /** 星级 */
    private int subLevel;
    /** 1 表示可订阅 */
    private int status;
    /** 1 表示已订阅 */
    private int checked;

    public String getSubKey() {
        return subKey;
    }

    public String getSubName() {
        return subName;
    }

    public int getSubLevel() {
        return subLevel;
    }

    public int getStatus() {
        return status;
    }

    public int getChecked() {
        return checked;
    }

    /**
     * checked has the only setter, so the subscribed flag is the one value that can change after
     * creation.
     */
    public void setChecked(int checked) {
        this.checked = checked;
    }
}
