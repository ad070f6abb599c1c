/*
 * Serializable content of a live-room trading call, with every value kept as a string: stop-out
 * price, quote, profit and stop-loss points, a check flag with its price, type, cycle and remarks.
 * cycle has only a setter, so it can be stored but not read through this class.
 */
package me.gold.day.android.ui.liveroom.common.entity;

import java.io.Serializable;

/**
 * 直播室喊单内容
 */
public class SerContent implements Serializable {
    private String stopoutprice;
    private String quote;
    private String profitpoints;
    private String checkprice;
    /**
     * check and checkprice are independent strings; nothing here ties one to the other.
     */
    private String check;
    /**
     * Kept as text, so type is compared as a string rather than as a number.
     */
    private String type;
    private String stoplosspoints;
    private String cycle;
    private String remarks;

    public String getStopoutprice() {
        return stopoutprice;
    }

    public void setStopoutprice(String stopoutprice) {
        this.stopoutprice = stopoutprice;
    }

    public String getQuote() {
        return quote;
    }

    public void setQuote(String quote) {
        this.quote = quote;
    }

    public String getProfitpoints() {
        return profitpoints;
    }

    public void setProfitpoints(String profitpoints) {
        this.profitpoints = profitpoints;
    }

    public String getCheckprice() {
        return checkprice;
    }

    public void setCheckprice(String checkprice) {
        this.checkprice = checkprice;
    }

    public String getCheck() {
        return check;
    }

    public void setCheck(String check) {
        this.check = check;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStoplosspoints() {
        return stoplosspoints;
    }

    public void setStoplosspoints(String stoplosspoints) {
        this.stoplosspoints = stoplosspoints;
    }

    public void setCycle(String cycle) {
        this.cycle = cycle;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
