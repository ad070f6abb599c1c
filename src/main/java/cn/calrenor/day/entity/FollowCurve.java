/*
 * Records one point of a follow scheme's curve: a creation time plus the monthly income rate kept
 * twice, as a double and as a preformatted string. The two rate setters are independent, so a
 * caller that changes one must also set the other to keep them matching.
 */
package cn.calrenor.day.entity;

import java.io.Serializable;

/**
 * 购买实时跟随界面，用于得到跟随后所得到的赢率曲线
 *
 */
public class FollowCurve implements Serializable {

    /** 数据入库的时间参考时间和数据生成的时间 */
    private long createTime;

    /** 跟随方案的月收益率 */
    private double monthIncomeRate;
    
    /** 月综合收益率字符串 */
    private String monthIncomeRateStr;
    
    
    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public double getMonthIncomeRate() {
        return monthIncomeRate;
    }

    public void setMonthIncomeRate(double monthIncomeRate) {
        this.monthIncomeRate = monthIncomeRate;
    }

    public String getMonthIncomeRateStr() {
        return monthIncomeRateStr;
    }

    public void setMonthIncomeRateStr(String monthIncomeRateStr) {
        this.monthIncomeRateStr = monthIncomeRateStr;
    }
}
