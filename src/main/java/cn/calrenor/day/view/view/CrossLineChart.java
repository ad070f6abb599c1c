/*
 * Draws the crosshair through the parent class or, in minute mode, from values the minute chart
 * pushes in. In minute mode the vertical line follows the touch x clamped to
 * minMinSize..maxMinSize, and the horizontal line sits at yPostion. Labels show the entity's close
 * on the right and its time at the bottom. Only setCurrentMinEntity redraws, so call setyPostion
 * before it.
 */
package cn.calrenor.day.view.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.calrenor.day.view.CandleData;
import cn.calrenor.day.view.view.dksignal.DKSignalCrossLineChart;

/**
 * 十字光标图: 叠在K线图上时与 DKSignalCrossLineChart 相同; setMinFragment(true) 时叠在分时图上,
 * 由分时图传入选中的点(setCurrentMinEntity)和它的纵坐标(setyPostion), 横坐标跟随手指,
 * 限制在有数据的范围(setMinMinSize..setMaxMinSize)内。
 */
public class CrossLineChart extends DKSignalCrossLineChart {

    private boolean minFragment = false;
    private CandleData currentMinEntity;
    private float yPostion;
    private float minMinSize;
    private float maxMinSize;

    public CrossLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (minFragment) {
            drawMinuteCross(canvas);
        } else {
            super.onDraw(canvas);
        }
    }

    /** 分时十字线: 竖线、横线、右侧价格和底部时间 */
    private void drawMinuteCross(Canvas canvas) {
        // Nothing is drawn until a point has been set.
        if (currentMinEntity == null) {
            return;
        }
        float x = getTouchX();
        // Clamping applies only once the range is valid; while both bounds are still 0 the raw
        // touch x is used. Example: bounds 50..900 and a touch at 1000 give x = 900.
        if (maxMinSize > minMinSize) {
            x = Math.max(minMinSize, Math.min(maxMinSize, x));
        }
        // Lines stop at the top of the bottom time strip, where the time label goes.
        float bottom = getHeight() - getAxisXTitleHeight();
        // The same paint also fills the label boxes, so the labels get the crosshair color as
        // background.
        Paint line = new Paint();
        line.setStrokeWidth(2);
        line.setColor(getCrossLineColor());
        canvas.drawLine(x, 0, x, bottom, line);
        canvas.drawLine(0, yPostion, getWidth(), yPostion, line);

        Paint text = new Paint();
        text.setAntiAlias(true);
        text.setTextSize(getLabelFontSize());
        text.setColor(android.graphics.Color.WHITE);
        Paint.FontMetrics fm = text.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;

        String price = formatValue(currentMinEntity.getClose());
        // Adds 4 px of padding on each side, and the text starts at left + 4.
        float priceWidth = text.measureText(price) + 8;
        RectF priceBox = new RectF(getWidth() - priceWidth, yPostion - textHeight / 2, getWidth(), yPostion + textHeight / 2);
        canvas.drawRect(priceBox, line);
        // ascent is negative, so top - ascent sets the baseline that makes the glyphs start at the
        // box top.
        canvas.drawText(price, priceBox.left + 4, priceBox.top - fm.ascent, text);

        String time = currentMinEntity.getTimeStr();
        if (time != null) {
            // yyyy-MM-dd HH:mm[:ss] 只显示 HH:mm
            if (time.length() >= 16) {
                // A full date-time string keeps characters 11 to 15; shorter strings are shown as
                // given.
                time = time.substring(11, 16);
            }
            float timeWidth = text.measureText(time) + 8;
            // Centers the label on x but keeps it inside the view. Example: width 1080, label 100
            // and x 20 give min(980, -30) = -30, clamped to 0.
            float left = Math.max(0, Math.min(getWidth() - timeWidth, x - timeWidth / 2));
            RectF timeBox = new RectF(left, bottom, left + timeWidth, bottom + textHeight);
            canvas.drawRect(timeBox, line);
            canvas.drawText(time, left + 4, bottom - fm.ascent, text);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!minFragment) {
            return super.onTouchEvent(event);
        }
        // 分时图自己处理按下和抬起, 只把移动转给这里; 按下不接收, 交给下面的分时图
        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_MOVE) {
            setClickPostX(event.getX());
            invalidate();
            return true;
        }
        return false;
    }

    public void setMinFragment(boolean minFragment) {
        this.minFragment = minFragment;
    }

    public void setCurrentMinEntity(CandleData entity) {
        this.currentMinEntity = entity;
        // The listener, if one is set, hears about the new point before the redraw, null included.
        if (getMoveListener() != null) {
            getMoveListener().onStickMove(entity);
        }
        invalidate();
    }

    public void setyPostion(float yPostion) {
        this.yPostion = yPostion;
    }

    public void setMinMinSize(float minMinSize) {
        this.minMinSize = minMinSize;
    }

    public void setMaxMinSize(float maxMinSize) {
        this.maxMinSize = maxMinSize;
    }
}
