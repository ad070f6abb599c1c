/*
 * One record of an ETF holdings report: a time label, a total value with its unit, and a change
 * ratio.
 */
package cn.calrenor.day.entity;

import java.io.Serializable;

/**
 * ETF 持仓报告的一条记录
 */
public class ETFReport implements Serializable {
    private String time;
    /** 总价值 */
    private double val;
    private String unit;
    /** 变化比例 */
    private double change;

    /**
     * The no-argument constructor leaves strings null and numbers at 0.0 until the setters run.
     */
    public ETFReport() {
    }

    public ETFReport(String time, double val, String unit, double change) {
        this.time = time;
        this.val = val;
        this.unit = unit;
        this.change = change;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public double getVal() {
        return val;
    }

    public void setVal(double val) {
        this.val = val;
    }

    /**
     * change has only a getter, so it can be given a value only through the four-argument
     * constructor.
     */
    public double getChange() {
        return change;
    }
}
