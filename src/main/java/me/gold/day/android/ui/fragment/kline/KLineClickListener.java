/*
 * Handles a tap on the cross-line chart. Unless that chart reports the tap as near, it turns the
 * candlestick chart's normal line back on, hides the cross-line overlay and clears the activity's
 * quote.
 */
package me.gold.day.android.ui.fragment.kline;

import android.view.View;

import cn.calrenor.day.view.view.BaseChart;
import me.gold.day.android.ui.liveroom.common.LogUtil;

class KLineClickListener implements View.OnClickListener {
    final KLineFragment fragment;

    KLineClickListener(KLineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        LogUtil.logError("KLineFragment", "crossLineChart setOnClickListener---");
        if (!this.fragment.crossLineChart.isNear()) {
            this.fragment.unionCandleStickChart.setDrawNormLine(true);
            this.fragment.unionCandleStickChart.invalidate();
            this.fragment.unionCandleStickChart.notifyEventAll((BaseChart) this.fragment.unionCandleStickChart);
            this.fragment.crossLineChart.setVisibility(View.INVISIBLE);
            this.fragment.productActivity.updateQuote(null, null);
        }

        // Reset after every tap, so a near flag that was set before a click affects only that one
        // click.
        this.fragment.crossLineChart.setNear(false);
    }
}
