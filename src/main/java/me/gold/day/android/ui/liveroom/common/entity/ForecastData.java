/*
 * Serializable record of one economic data forecast, all text: country, date and time as separate
 * strings, the item name, and the forecast, published and previous values. Only id lacks a getter,
 * so it can be set but not read here.
 */
package me.gold.day.android.ui.liveroom.common.entity;

import java.io.Serializable;

/**
 * 经济数据预测
 */
public class ForecastData implements Serializable {
    private long id;
    private String country;
    private String ztDate;
    private String ztTime;
    private String content;
    /**
     * predict, published and oldvalue are strings, so an empty or non-numeric value passes through
     * unchanged.
     */
    private String predict;
    private String published;
    private String oldvalue;

    public void setId(long id) {
        this.id = id;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getZtDate() {
        return ztDate;
    }

    public void setZtDate(String ztDate) {
        this.ztDate = ztDate;
    }

    public String getZtTime() {
        return ztTime;
    }

    public void setZtTime(String ztTime) {
        this.ztTime = ztTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPredict() {
        return predict;
    }

    public void setPredict(String predict) {
        this.predict = predict;
    }

    public String getPublished() {
        return published;
    }

    public void setPublished(String published) {
        this.published = published;
    }

    public String getOldvalue() {
        return oldvalue;
    }

    public void setOldvalue(String oldvalue) {
        this.oldvalue = oldvalue;
    }
}
