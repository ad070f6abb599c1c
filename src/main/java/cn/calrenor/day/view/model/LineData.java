package cn.calrenor.day.view.model;

/**
 * 折线上的一个点: 时间(毫秒)和数值。
 */
public class LineData {

    private long time;
    private double value;

    public LineData() {
    }

    public LineData(long time, double value) {
        this.time = time;
        this.value = value;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }
}
