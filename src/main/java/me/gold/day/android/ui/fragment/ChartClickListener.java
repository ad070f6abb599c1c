/*
 * Handles a tap on the cross-line overlay. Unless the overlay reports it is near, the candle chart
 * gets its indicator line back, is redrawn and notified, and the overlay is hidden.
 */
package me.gold.day.android.ui.fragment;

import android.view.View;

import cn.calrenor.day.view.view.BaseChart;
import me.gold.day.android.ui.liveroom.common.LogUtil;

/**
 * k线图点击事件
 *
 */
class ChartClickListener implements View.OnClickListener {

	final GuessChartFragment fragment;

	ChartClickListener(GuessChartFragment fragment) {
		this.fragment = fragment;
	}

	@Override
    public void onClick(View v) {
        LogUtil.logError(this.fragment.logTag,
				"crossLineChart setOnClickListener---");
		boolean isDisplayShowTime = this.fragment.crossLineChart.isNear();
        if (!isDisplayShowTime) {
            this.fragment.candleChart.setDrawNormLine(true);
            this.fragment.candleChart.invalidate();
            this.fragment.candleChart
					.notifyEventAll((BaseChart) this.fragment.candleChart);
            this.fragment.crossLineChart.setVisibility(View.INVISIBLE);
        }

        // The near flag is cleared on every tap, so a true value affects only the one click that
        // reads it.
        this.fragment.crossLineChart.setNear(false);
    }
}
