package cn.calrenor.day.entity;

import java.io.Serializable;

/**
 * 开户银行
 */
public class BankInfo implements Serializable {
    /** 银行编号 */
    private String value;
    private String text;
    private String image;

    public String getValue() {
        return value;
    }

    public String getText() {
        return text;
    }

    public String getImage() {
        return image;
    }
}
