/*
 * Serializable data holder for one entry of subscribed data: an id, a type code, a time, content
 * text and a set of value strings. Each field is read and written through a plain getter and
 * setter with no checks. Implementing Serializable lets instances go through Java object
 * serialization, so every field added here must itself be serializable.
 */
package me.gold.day.android.entity;

import java.io.Serializable;

public class DataSubscriptionDetailInfo implements Serializable{

    /**
     * Primitive long, so it reads 0 until setDataId is called.
     */
    private long dataId; // 当条数据的ID数据
    /**
     * Any int is accepted by the setter; nothing here limits the code to the listed values.
     */
    private int typeClass; // 0：单一信息，1：日内+日外，2：日内+延期，3：日内+日外+延期
    /**
     * Kept as text and never parsed, so its format is whatever the caller supplies.
     */
    private String dataTime; // 时间
    private String dataContent;// 内容
    /**
     * These value fields are stored as strings, so callers must parse them before any arithmetic,
     * and a null means the value was never set.
     */
    private String oldValue; //将收 //回盘 // 一批 // 旧批
    private String preValue; //前收 // 预售 // 二批 // 旧批
    private String openValue; //开盘 // 进货 // 三批 // 新批
    private String moreValue; //多头 // 出货 // 四批 // 新批
    private String emptyValue; //空头
    /**
     * Held as text like the others; a sign or percent format is not enforced.
     */
    private String upDownValue; //涨跌
    private String netValue; //净值
    /**
     * Free-form description text, independent of dataContent.
     */
    private String contentDesc;

    public long getDataId() {
        return dataId;
    }

    public void setDataId(long dataId) {
        this.dataId = dataId;
    }

    public int getTypeClass() {
        return typeClass;
    }

    public void setTypeClass(int typeClass) {
        this.typeClass = typeClass;
    }

    public String getDataTime() {
        return dataTime;
    }

    public void setDataTime(String dataTime) {
        this.dataTime = dataTime;
    }

    public String getDataContent() {
        return dataContent;
    }

    public void setDataContent(String dataContent) {
        this.dataContent = dataContent;
    }

    public String getOldValue() {
        return oldValue;
    }

    public void setOldValue(String oldValue) {
        this.oldValue = oldValue;
    }

    public String getPreValue() {
        return preValue;
    }

    public void setPreValue(String preValue) {
        this.preValue = preValue;
    }

    public String getOpenValue() {
        return openValue;
    }

    public void setOpenValue(String openValue) {
        this.openValue = openValue;
    }

    public String getUpDownValue() {
        return upDownValue;
    }

    public void setUpDownValue(String upDownValue) {
        this.upDownValue = upDownValue;
    }

    public String getMoreValue() {
        return moreValue;
    }

    public void setMoreValue(String moreValue) {
        this.moreValue = moreValue;
    }

    public String getEmptyValue() {
        return emptyValue;
    }

    public void setEmptyValue(String emptyValue) {
        this.emptyValue = emptyValue;
    }

    public String getNetValue() {
        return netValue;
    }

    public void setNetValue(String netValue) {
        this.netValue = netValue;
    }

    public String getContentDesc() {
        return contentDesc;
    }

    public void setContentDesc(String contentDesc) {
        this.contentDesc = contentDesc;
    }
}
