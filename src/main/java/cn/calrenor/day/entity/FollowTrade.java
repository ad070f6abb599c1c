/*
 * One trade by a followed analyst: goods, direction, quantity, open and close prices and times,
 * profit or loss, and status, all read-only.
 */
package cn.calrenor.day.entity;

import java.io.Serializable;

/**
 * 牛人的一笔交易
 */
public class FollowTrade implements Serializable {
    private String goodsName;
    /** 1 买入，其它卖出 */
    private int buyOrSell;
    private int qty;
    private double openPrice;
    private long openDate;
    /**
     * Check status before relying on closePrice and closeDate, since only status 2 marks the trade
     * as closed.
     */
    private double closePrice;
    private long closeDate;
    /** 盈亏 */
    private double openClosePL;
    /** 2 表示已平仓 */
    private int status;

    public String getGoodsName() {
        return goodsName;
    }

    public int getBuyOrSell() {
        return buyOrSell;
    }

    public int getQty() {
        return qty;
    }

    public double getOpenPrice() {
        return openPrice;
    }

    public long getOpenDate() {
        return openDate;
    }

    public double getClosePrice() {
        return closePrice;
    }

    public long getCloseDate() {
        return closeDate;
    }

    public double getOpenClosePL() {
        return openClosePL;
    }

    public int getStatus() {
        return status;
    }
}
