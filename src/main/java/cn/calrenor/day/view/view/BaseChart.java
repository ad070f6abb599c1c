/*
 * Stores the latest touch position and passes redraw requests on to linked charts. A touch down or
 * move updates touchX and touchY, redraws this view and calls notifyEventAll. notifyEventAll asks
 * each linked chart except the sender to redraw through notifyEvent. Links are one-way, because
 * linkChart adds only to this chart's own list.
 */
package cn.calrenor.day.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 图表的根类: 记录触摸点, 并把变化通知给联动的图表(例如K线图与其上的十字线图)。
 */
public class BaseChart extends View {

    /** 为 false 时不处理触摸 */
    protected boolean touchEnabled = true;
    /** 最近的触摸点 */
    private float touchX;
    private float touchY;

    /** 联动的图表 */
    private final List<BaseChart> linkedCharts = new ArrayList<BaseChart>();
    /** 正在通知联动图表, 防止互相通知时无限递归 */
    private boolean notifying;

    public BaseChart(Context context) {
        super(context);
    }

    public BaseChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled) {
            return false;
        }
        // Masking keeps only the action code and drops the pointer-index bits.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            touchX = event.getX();
            touchY = event.getY();
            invalidate();
            notifyEventAll(this);
        }
        // Returning true keeps this view as the gesture target, which Android needs before it
        // delivers moves after a down; up and cancel are consumed but leave the last position in
        // place.
        return true;
    }

    public void setTouchEnable(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    public float getTouchX() {
        return touchX;
    }

    public float getTouchY() {
        return touchY;
    }

    public void setClickPostX(float x) {
        this.touchX = x;
    }

    public void setClickPostY(float y) {
        this.touchY = y;
    }

    /** 本图表的变化会通知给 chart */
    public void linkChart(BaseChart chart) {
        // Ignores null, this chart itself and charts already linked, so linking twice changes
        // nothing.
        if (chart != null && chart != this && !linkedCharts.contains(chart)) {
            linkedCharts.add(chart);
        }
    }

    /** chart 加入所有联动图表的通知对象 */
    public void registerChart(BaseChart chart) {
        // Adds chart to each linked chart's list, not to this chart's own list.
        for (BaseChart linked : linkedCharts) {
            linked.linkChart(chart);
        }
    }

    /** 收到联动图表的变化: 重画 */
    public void notifyEvent(BaseChart chart) {
        // Uses postInvalidate, which Android allows from threads other than the UI thread.
        postInvalidate();
    }

    /** 通知所有联动图表 */
    public void notifyEventAll(BaseChart chart) {
        if (notifying) {
            return;
        }
        notifying = true;
        try {
            for (BaseChart linked : linkedCharts) {
                // The sender is skipped, since it already redrew itself.
                if (linked != chart) {
                    linked.notifyEvent(chart);
                }
            }
        } finally {
            notifying = false;
        }
    }
}
