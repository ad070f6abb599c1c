/*
 * Serializable record of one trading call as received: its title, buy or sell code, metal, price
 * levels, profit and loss points and creation time. Prices and points are kept as strings, so they
 * are shown as sent and never parsed here. outcryId, v2Title and limitation have setters but no
 * getters, so no caller can read those values through this class.
 */
package me.gold.day.android.ui.liveroom.common.entity;

import java.io.Serializable;

/**
 * 操作建议（喊单）
 */
public class CallList implements Serializable {
    /**
     * Write-only through this class.
     */
    private long outcryId;
    private String title;
    private String v2Title;
    private String limitation;
    /** 1 买入 */
    private int operation;
    private String remark;
    private String lossPoints;
    private String metalName;
    private String profitPoints;
    /**
     * Text as received; no numeric check is made on any price field.
     */
    private String stopLossPrice;
    private String stopProfitPrice;
    private String operationPrice;
    /**
     * Kept as a raw long; nothing here converts it to a date.
     */
    private long createTime;

    public void setOutcryId(long outcryId) {
        this.outcryId = outcryId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setV2Title(String v2Title) {
        this.v2Title = v2Title;
    }

    public void setLimitation(String limitation) {
        this.limitation = limitation;
    }

    public int getOperation() {
        return operation;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getLossPoints() {
        return lossPoints;
    }

    public void setLossPoints(String lossPoints) {
        this.lossPoints = lossPoints;
    }

    public String getMetalName() {
        return metalName;
    }

    public void setMetalName(String metalName) {
        this.metalName = metalName;
    }

    public String getProfitPoints() {
        return profitPoints;
    }

    public void setProfitPoints(String profitPoints) {
        this.profitPoints = profitPoints;
    }

    public String getStopLossPrice() {
        return stopLossPrice;
    }

    public void setStopLossPrice(String stopLossPrice) {
        this.stopLossPrice = stopLossPrice;
    }

    public String getStopProfitPrice() {
        return stopProfitPrice;
    }

    public void setStopProfitPrice(String stopProfitPrice) {
        this.stopProfitPrice = stopProfitPrice;
    }

    public String getOperationPrice() {
        return operationPrice;
    }

    public void setOperationPrice(String operationPrice) {
        this.operationPrice = operationPrice;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
