/*
 * Overlay view that draws only the current drawn-line layer. onDraw does not call the parent, so
 * UnionGridChart's border, grid and price labels are not painted. Setting a layer redraws at once,
 * and null clears it.
 */
package cn.calrenor.day.view.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import cn.calrenor.day.view.layer.ChartLayer;

/**
 * 画线工具图层: 叠在K线图上, 只画当前画出的直线(glineEntity), 不画网格。
 */
public class GLineToolsChart extends UnionGridChart {

    private ChartLayer glineEntity;

    public GLineToolsChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (glineEntity != null) {
            glineEntity.draw(canvas);
        }
    }

    public ChartLayer getGlineEntity() {
        return glineEntity;
    }

    public void setGlineEntity(ChartLayer glineEntity) {
        this.glineEntity = glineEntity;
        invalidate();
    }
}
