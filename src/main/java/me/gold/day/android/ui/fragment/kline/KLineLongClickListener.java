/*
 * Opens cross-line mode on a long press. It turns off the candlestick chart's normal line, shows
 * the cross-line overlay and copies the candlestick chart's layout onto it. It then sends the
 * candle under the cursor to the activity's quote.
 */
package me.gold.day.android.ui.fragment.kline;

import android.view.View;

import cn.calrenor.day.view.CandleData;
import cn.calrenor.day.view.view.BaseChart;
import me.gold.day.android.ui.liveroom.common.LogUtil;

class KLineLongClickListener implements View.OnLongClickListener {
    final KLineFragment fragment;

    KLineLongClickListener(KLineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View view) {
        LogUtil.logError("KLineFragment", "unionCandleStickChart setOnLongClickListener--");
        this.fragment.unionCandleStickChart.setDrawNormLine(false);
        this.fragment.unionCandleStickChart.invalidate();
        this.fragment.unionCandleStickChart.notifyEventAll((BaseChart) this.fragment.unionCandleStickChart);
        this.fragment.crossLineChart.setVisibility(View.VISIBLE);
        // These three values give the overlay the same horizontal layout that the candlestick
        // chart has.
        this.fragment.crossLineChart.setLastPositionX(this.fragment.unionCandleStickChart.getLastPositionX());
        this.fragment.crossLineChart.setDrawOffset(this.fragment.unionCandleStickChart.getDrawOffset());
        this.fragment.crossLineChart.setStickWidth(this.fragment.unionCandleStickChart.getStickWidth());
        this.fragment.crossLineChart.setGlineType("CLOSE_LINE_TYPE");
        this.fragment.crossLineChart.setShowBorderText(true);
        this.fragment.crossLineChart.invalidate();
        this.fragment.crossLineChart.notifyEventAll((BaseChart) this.fragment.crossLineChart);
        // The lookup comes after the layout values are copied, and a candle with no date is
        // handled the same as a missing one.
        CandleData candleData = this.fragment.crossLineChart.getStickAtCursor(true);
        if (candleData != null && candleData.getDate() != null) {
            this.fragment.productActivity.updateQuote(candleData, null);
        } else {
            // no usable candle under the cross line: show a placeholder
            this.fragment.productActivity.updateQuote(candleData, "--");
        }

        // Returning true consumes the long press, so the view does not also send a click for it.
        return true;
    }
}
