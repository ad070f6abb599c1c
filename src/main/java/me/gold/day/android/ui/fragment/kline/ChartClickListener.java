/*
 * Hides the cross-line chart when it is tapped, unless the chart reports itself near. The near
 * flag is then cleared, so it can block only one hide.
 */
package me.gold.day.android.ui.fragment.kline;

import android.view.View;

import me.gold.day.android.ui.liveroom.common.LogUtil;

class ChartClickListener implements View.OnClickListener {

    final CurrentMinuteFragment fragment;

    ChartClickListener(CurrentMinuteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        LogUtil.logError("CurrentMinuteFragment", "crossLineChart setOnClickListener---");
        // Clearing the flag after every tap means a later tap hides the chart unless isNear is set
        // again first.
        if (!fragment.crossLineChart.isNear()) {
            fragment.crossLineChart.setVisibility(View.INVISIBLE);
        }
        fragment.crossLineChart.setNear(false);
    }
}
