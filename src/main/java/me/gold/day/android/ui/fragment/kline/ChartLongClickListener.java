/*
 * A long press on the minute view opens the cross-line chart: it is made visible, its position and
 * offset are reset, its settings are applied, and then it is redrawn and its event is sent out.
 */
package me.gold.day.android.ui.fragment.kline;

import android.view.View;

import cn.calrenor.day.view.view.BaseChart;
import me.gold.day.android.ui.liveroom.common.LogUtil;

class ChartLongClickListener implements  View.OnLongClickListener {

    final CurrentMinuteFragment fragment;

    ChartLongClickListener(CurrentMinuteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View v) {
        LogUtil.logError("CurrentMinuteFragment", "unionCandleStickChart setOnLongClickListener--");
        fragment.crossLineChart.setVisibility(View.VISIBLE);
        // The last X position and the draw offset are reset to zero, so the crosshair starts fresh
        // each time instead of where it was last left.
        fragment.crossLineChart.setLastPositionX(0f);
        fragment.crossLineChart.setDrawOffset(0);
        fragment.crossLineChart.setGlineType("CLOSE_LINE_TYPE");
        fragment.crossLineChart.setShowBorderText(true);
        fragment.crossLineChart.invalidate();
        // The chart is notified only after invalidate, so listeners see it with its new settings.
        fragment.crossLineChart.notifyEventAll((BaseChart) fragment.crossLineChart);
        return true;
    }
}
