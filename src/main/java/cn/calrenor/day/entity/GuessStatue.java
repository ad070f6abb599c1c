/*
 * Holds one product's guess split as up and down rate strings, read only through getters.
 */
package cn.calrenor.day.entity;

import java.io.Serializable;

/**
 * 某品种竞猜涨跌比例
 */
public class GuessStatue implements Serializable {
    private String upRate;
    private String downRate;

    public String getUpRate() {
        return upRate;
    }

    public String getDownRate() {
        return downRate;
    }
}
