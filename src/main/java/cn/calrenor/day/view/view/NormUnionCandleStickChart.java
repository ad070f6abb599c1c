/*
 * Candlestick chart that reuses DKSignalChart's drawing and adds two edits to its shared lists,
 * inserting a new candle and removing a drawn line, each followed by a redraw.
 */
package cn.calrenor.day.view.view;

import android.content.Context;
import android.util.AttributeSet;

import cn.calrenor.day.view.CandleData;
import cn.calrenor.day.view.layer.ChartLayer;
import cn.calrenor.day.view.view.dksignal.DKSignalChart;

/**
 * K线图: K线、主图指标(SMA/EMA/BOLL)和副图指标(MACD/KDJ/RSI), 绘制同 DKSignalChart(不设信号时)。
 */
public class NormUnionCandleStickChart extends DKSignalChart {

    public NormUnionCandleStickChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 新的一根K线: 放在空K线之后, 即最新的位置 */
    public void addStick(CandleData stick) {
        if (stickData == null || stick == null) {
            return;
        }
        // Inserts right after the blank candles, where the newest candle sits in a newest-first
        // list. min keeps the index valid when the list is shorter: size 3 with 8 blanks appends
        // at 3.
        stickData.add(Math.min(getDataStartIndex(), stickData.size()), stick);
        postInvalidate();
    }

    /** 去掉画线工具画的线 */
    public void removeLineEntity(ChartLayer line) {
        if (line != null) {
            // Nothing changes if the line is not in the list, but a redraw is still posted.
            crossLines.remove(line);
            postInvalidate();
        }
    }
}
