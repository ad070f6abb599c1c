/*
 * Overlay view that draws only the current golden-ratio layer. It skips UnionGridChart's border,
 * grid and labels because onDraw does not call the parent. setmGoldLineEntity redraws at once, and
 * passing null clears the overlay on that redraw.
 */
package cn.calrenor.day.view.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import cn.calrenor.day.view.layer.ChartLayer;

/**
 * 黄金分割线图层: 叠在K线图上, 只画当前的黄金分割线(mGoldLineEntity), 不画网格。
 */
public class GoldLineChart extends UnionGridChart {

    private ChartLayer mGoldLineEntity;
    private NormUnionCandleStickChart mUnionCandleStickChart;

    public GoldLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A null layer leaves the view empty.
        if (mGoldLineEntity != null) {
            mGoldLineEntity.draw(canvas);
        }
    }

    public ChartLayer getmGoldLineEntity() {
        return mGoldLineEntity;
    }

    public void setmGoldLineEntity(ChartLayer entity) {
        this.mGoldLineEntity = entity;
        invalidate();
    }

    public void setmUnionCandleStickChart(NormUnionCandleStickChart chart) {
        this.mUnionCandleStickChart = chart;
    }
}
