/*
 * Read-only point holding a millisecond time and a double value.
 */
package cn.calrenor.day.view.model;

/**
 * 折线上的一个点: 时间(毫秒)和数值。
 */
public class LineData {

    private long time;
    private double value;

    public long getTime() {
        return time;
    }

    public double getValue() {
        return value;
    }
}
