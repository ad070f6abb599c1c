/*
 * Holds one customer service number with its type id and display text, read through getters, and
 * Serializable for Intent or Bundle extras.
 */
package me.gold.day.android.entity;

import java.io.Serializable;

/**
 * 客服号码
 */
public class ServiceNumber implements Serializable {
    private int typeId;
    private String number;
    private String text;

    public int getTypeId() {
        return typeId;
    }

    public String getNumber() {
        return number;
    }

    public String getText() {
        return text;
    }
}
