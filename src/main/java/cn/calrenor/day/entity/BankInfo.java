/*
 * One bank offered when opening an account: its numeric code, display text and image, read-only
 * and serializable.
 */
package cn.calrenor.day.entity;

import java.io.Serializable;

/**
 * 开户银行
 */
public class BankInfo implements Serializable {
    /** 银行编号 */
    private int value;
    private String text;
    private String image;

    public int getValue() {
        return value;
    }

    public String getText() {
        return text;
    }

    public String getImage() {
        return image;
    }
}
