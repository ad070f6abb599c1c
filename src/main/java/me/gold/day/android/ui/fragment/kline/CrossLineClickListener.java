/*
 * Handles a tap on KLineFragment2's cross-line overlay. Unless the overlay reports isNear, the tap
 * turns the candle chart's indicator lines back on, hides the overlay and clears the product
 * activity's quote, which undoes what UnionChartLongClickListener shows.
 */
package me.gold.day.android.ui.fragment.kline;

import android.view.View;

import me.gold.day.android.ui.liveroom.common.LogUtil;

class CrossLineClickListener implements View.OnClickListener {
    final KLineFragment2 fragment;

    CrossLineClickListener(final KLineFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        LogUtil.logError("KLineFragment", "crossLineChart setOnClickListener---");
        if (!fragment.crossLineChart.isNear()) {
            fragment.unionCandleChart.setDrawNormLine(true);
            fragment.unionCandleChart.invalidate();
            fragment.unionCandleChart.notifyEventAll((cn.calrenor.day.view.view.BaseChart) fragment.unionCandleChart);
            fragment.crossLineChart.setVisibility(View.INVISIBLE);
            fragment.productActivity.updateQuote(null, null);
        }
        // The near flag is reset on every tap, so a near state suppresses hiding for one tap only.
        fragment.crossLineChart.setNear(false);
    }
}
