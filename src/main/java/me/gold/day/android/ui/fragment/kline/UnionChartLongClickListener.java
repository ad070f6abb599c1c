/*
 * On a long press of KLineFragment2's union candle chart, hides the chart's indicator lines and
 * shows the cross-line overlay, aligned with the chart's last touch point, draw offset and stick
 * width. It then asks the overlay for the candle under its cursor and passes that candle to the
 * product activity's quote display. CrossLineClickListener reverses this on a tap.
 */
package me.gold.day.android.ui.fragment.kline;

import android.view.View;

import me.gold.day.android.ui.liveroom.common.LogUtil;

class UnionChartLongClickListener implements View.OnLongClickListener {
    final KLineFragment2 fragment;

    UnionChartLongClickListener(final KLineFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(final View v) {
        LogUtil.logError("KLineFragment", "unionCandleStickChart setOnLongClickListener--");
        fragment.unionCandleChart.setDrawNormLine(false);
        fragment.unionCandleChart.invalidate();
        fragment.unionCandleChart.notifyEventAll((cn.calrenor.day.view.view.BaseChart) fragment.unionCandleChart);
        fragment.crossLineChart.setVisibility(View.VISIBLE);
        // These four values are copied before the overlay redraws, so its cursor lands on the same
        // candle the chart last touched.
        fragment.crossLineChart.setLastPositionX(fragment.unionCandleChart.getLastPositionX());
        fragment.crossLineChart.setLastPositionY(fragment.unionCandleChart.getLastPositionY());
        fragment.crossLineChart.setDrawOffset(fragment.unionCandleChart.getDrawOffset());
        fragment.crossLineChart.setStickWidth(fragment.unionCandleChart.getStickWidth());
        // The line type and border text are set again on every press.
        fragment.crossLineChart.setGlineType("CLOSE_LINE_TYPE");
        fragment.crossLineChart.setShowBorderText(true);
        fragment.crossLineChart.invalidate();
        fragment.crossLineChart.notifyEventAll((cn.calrenor.day.view.view.BaseChart) fragment.crossLineChart);
        cn.calrenor.day.view.CandleData candleData = fragment.crossLineChart.getStickAtCursor(true);
        // A missing candle, or one without a date, passes "--" as the second argument; a dated
        // candle passes null.
        if (candleData != null && candleData.getDate() != null) {
            fragment.productActivity.updateQuote(candleData, null);
        } else {
            fragment.productActivity.updateQuote(candleData, "--");
        }
        // Returning true consumes the press, so no click is delivered for it afterwards.
        return true;
    }
}
