/*
 * Pairs a list of points with a line color for drawing; the constructor keeps the list it is
 * given, not a copy, so later changes to that list show up in the series.
 */
package cn.calrenor.day.view.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 指标线: 一组数据点和线的颜色。数据点的顺序与K线数据相同(时间从早到晚)。
 */
public class LineSeries<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<T> data;
    private int color;
    private boolean visible = true;

    public LineSeries() {
    }

    public LineSeries(List<T> data, int color) {
        this.data = data;
        this.color = color;
    }

    public List<T> getData() {
        return data;
    }

    public int getColor() {
        return color;
    }

    public void setLineColor(int color) {
        this.color = color;
    }

    public boolean isVisible() {
        return visible;
    }
}
