/*
 * Holds a follow scheme's day, week, month and total figures, each period having an income rate
 * and a win rate kept as display-ready strings, plus an int marking whether that win rate rose or
 * fell. There are only getters and setters: no figure is computed or validated here, so formatting
 * the strings and choosing the direction values fall to the caller.
 */
package cn.calrenor.day.entity;

import java.io.Serializable;

/**
 * 购买实时跟随界面，用于得到跟随后所得到的盈亏
 *
 */
public class FollowIncome implements Serializable {

    /**
     * Neither STATUS_UP (1) nor STATUS_DOWN (2) is 0, so a direction field left unset, which Java
     * initialises to 0, reads as neither up nor down.
     */
    public static final int STATUS_UP = 1;
    public static final int STATUS_DOWN = 2;
    
    /** 数据入库的时间参考时间和数据生成的时间 */
    private long createTime;
    /**
     * 日综合收益率；周综合收益率：月综合收益率；总综合收益率;
     * 
     */
    private String dayIncomeRate;

    /**
     * The week, month and total income rates share the day rate's comment above and are kept as
     * strings, so no numeric rounding happens in this class.
     */
    private String weekIncomeRate;

    private String monthIncomeRate;

    private String totalIncomeRate;

    /**
     * 日赢率；周赢率；月赢率；总赢率；
     */
    private String dayWinRate;

    /**
     * The week, month and total win rates take the same string form as dayWinRate, and each pairs
     * with its own direction field below, for example weekWinRate with wWRUpOrDown.
     */
    private String weekWinRate;

    private String monthWinRate;

    private String totalWinRate;

    /** 日赢率上升或者下降属性 */
    private int dWRUpOrDown;

    /** 周赢率上升或者下降属性 */
    private int wWRUpOrDown;

    /** 月赢率上升或者下降属性 */
    private int mWRUpOrDown;

    /** 总赢率上升或者下降属性 */
    private int tWRUpOrDown;

    public String getDayIncomeRate() {
        return dayIncomeRate;
    }

    public void setDayIncomeRate(String dayIncomeRate) {
        this.dayIncomeRate = dayIncomeRate;
    }

    public String getWeekIncomeRate() {
        return weekIncomeRate;
    }

    public void setWeekIncomeRate(String weekIncomeRate) {
        this.weekIncomeRate = weekIncomeRate;
    }

    public String getMonthIncomeRate() {
        return monthIncomeRate;
    }

    public void setMonthIncomeRate(String monthIncomeRate) {
        this.monthIncomeRate = monthIncomeRate;
    }

    public String getTotalIncomeRate() {
        return totalIncomeRate;
    }

    public void setTotalIncomeRate(String totalIncomeRate) {
        this.totalIncomeRate = totalIncomeRate;
    }

    public String getDayWinRate() {
        return dayWinRate;
    }

    public void setDayWinRate(String dayWinRate) {
        this.dayWinRate = dayWinRate;
    }

    public String getWeekWinRate() {
        return weekWinRate;
    }

    public void setWeekWinRate(String weekWinRate) {
        this.weekWinRate = weekWinRate;
    }

    public String getMonthWinRate() {
        return monthWinRate;
    }

    public void setMonthWinRate(String monthWinRate) {
        this.monthWinRate = monthWinRate;
    }

    public String getTotalWinRate() {
        return totalWinRate;
    }

    public void setTotalWinRate(String totalWinRate) {
        this.totalWinRate = totalWinRate;
    }

    public int getdWRUpOrDown() {
        return dWRUpOrDown;
    }

    public void setdWRUpOrDown(int dWRUpOrDown) {
        this.dWRUpOrDown = dWRUpOrDown;
    }

    public int getwWRUpOrDown() {
        return wWRUpOrDown;
    }

    public void setwWRUpOrDown(int wWRUpOrDown) {
        this.wWRUpOrDown = wWRUpOrDown;
    }

    public int getmWRUpOrDown() {
        return mWRUpOrDown;
    }

    public void setmWRUpOrDown(int mWRUpOrDown) {
        this.mWRUpOrDown = mWRUpOrDown;
    }

    public int gettWRUpOrDown() {
        return tWRUpOrDown;
    }

    public void settWRUpOrDown(int tWRUpOrDown) {
        this.tWRUpOrDown = tWRUpOrDown;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

}
