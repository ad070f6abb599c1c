/*
 * Removes the drawn line that klineTitle names from the union candle chart. STRAIGHT_LINE_TYPE
 * removes the tools chart's line and GOLD_LINE_TYPE removes the gold line chart's line. The
 * matching overlay loses its entity and is hidden. The title is cleared whatever it held, so a
 * second tap removes nothing.
 */
package me.gold.day.android.ui.fragment.kline;

import android.view.View;

class RemoveLineClickListener implements View.OnClickListener {
    final KLineFragment2 fragment;

    RemoveLineClickListener(final KLineFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        if ("STRAIGHT_LINE_TYPE".equalsIgnoreCase(fragment.klineTitle)) {
            fragment.unionCandleChart.removeLineEntity(fragment.toolsChart.getGlineEntity());
            fragment.toolsChart.setGlineEntity(null);
            fragment.toolsChart.setVisibility(View.GONE);
        } else if ("GOLD_LINE_TYPE".equalsIgnoreCase(fragment.klineTitle)) {
            fragment.unionCandleChart.removeLineEntity(fragment.goldLineChart.getmGoldLineEntity());
            fragment.goldLineChart.setmGoldLineEntity(null);
            fragment.goldLineChart.setVisibility(View.GONE);
        }
        fragment.klineTitle = null;
    }
}
