/*
 * Holds one treasure-box reply, read only through getters. desc packs three parts into one string.
 * A reader must split it with the regex "\\|" because a bare "|" is a String.split metacharacter.
 */
package cn.calrenor.day.entity;

import java.io.Serializable;

/**
 * 宝箱
 */
public class Treasure implements Serializable {
    /** 是否有宝箱 */
    private boolean result;
    /** 显示秒数 */
    private long keepTime;
    /** 标题|内容|副标题 */
    private String desc;
    /** 1003 为链接类宝箱 */
    private String treasureTypeCode;
    private String value;

    public boolean isResult() {
        return result;
    }

    public long getKeepTime() {
        return keepTime;
    }

    public String getDesc() {
        return desc;
    }

    public String getTreasureTypeCode() {
        return treasureTypeCode;
    }

    public String getValue() {
        return value;
    }
}
