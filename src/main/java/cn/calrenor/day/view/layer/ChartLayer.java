/*
 * One drawable layer that overlay charts hand their canvas to during onDraw.
 */
package cn.calrenor.day.view.layer;

import android.graphics.Canvas;

/**
 * 画在图表之上的一层(画线工具画出的线)。
 */
public interface ChartLayer {

    void draw(Canvas canvas);
}
