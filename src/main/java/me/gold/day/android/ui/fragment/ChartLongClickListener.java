/*
 * Handles a long press on the candle chart by switching it into cross-line mode: the chart's
 * indicator line is turned off, and the overlay chart is shown, sized like it, redrawn and
 * notified.
 */
package me.gold.day.android.ui.fragment;

import android.view.View;

import cn.calrenor.day.view.CandleData;
import cn.calrenor.day.view.view.BaseChart;
import me.gold.day.android.ui.liveroom.common.LogUtil;

/**
 * k线图长按功能监听器
 *
 */
class ChartLongClickListener implements View.OnLongClickListener {

	final GuessChartFragment fragment;

	ChartLongClickListener(GuessChartFragment fragment) {
		this.fragment = fragment;
	}

	@Override
    public boolean onLongClick(View v) {
        LogUtil.logError(this.fragment.logTag,
				"unionCandleStickChart setOnLongClickListener--");
        this.fragment.candleChart.setDrawNormLine(false);
        this.fragment.candleChart.invalidate();
        this.fragment.candleChart
				.notifyEventAll((BaseChart) this.fragment.candleChart);
        this.fragment.crossLineChart.setVisibility(View.VISIBLE);
        // Copies the candle chart's last position, draw offset and stick width so the overlay's
        // cross lines line up with the sticks underneath.
        this.fragment.crossLineChart
				.setLastPositionX(this.fragment.candleChart
						.getLastPositionX());
        this.fragment.crossLineChart.setDrawOffset(this.fragment.candleChart
				.getDrawOffset());
        this.fragment.crossLineChart.setStickWidth(this.fragment.candleChart
				.getStickWidth());
        this.fragment.crossLineChart
				.setGlineType("CLOSE_LINE_TYPE");
        this.fragment.crossLineChart.setShowBorderText(true);
        this.fragment.crossLineChart.invalidate();
        this.fragment.crossLineChart
				.notifyEventAll((BaseChart) this.fragment.crossLineChart);
        CandleData stick = this.fragment.crossLineChart.getStickAtCursor(true);
        if (stick != null && stick.getDisplayValue() == null) {
        }

        // Returning true consumes the long press, so Android does not also fire a click on the
        // candle chart when the finger lifts.
        return true;
    }
}
