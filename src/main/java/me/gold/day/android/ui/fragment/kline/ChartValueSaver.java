/*
 * Stores, through PushAlarmUtil.putAlarmTimestamp, the time of the candle that a DK signal chart
 * reports for one fixed position.
 */
package me.gold.day.android.ui.fragment.kline;

import cn.calrenor.day.view.CandleData;
import cn.calrenor.day.view.view.dksignal.DKSignalSuperChart;

import me.gold.day.android.tools.PushAlarmUtil;

class ChartValueSaver implements DKSignalSuperChart.PositionCallback {
    final DkSignalFragment fragment;
    final int position;

    ChartValueSaver(final DkSignalFragment fragment, final int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onPositionChanged(final CandleData candleData) {
        if (null != candleData) {
            // A zero time is skipped, so nothing is stored for a candle without a time.
            if (0 != candleData.getTime()) {
                // Writes only while the fragment is attached, because its activity is the context
                // handed to the store.
                if (fragment.isAdded() && fragment.getActivity() != null) {
                    try {
                        // Example: source A, code B, title C and position 2 give the key A|B|C|2.
                        // A missing argument shows up as null inside the key. Any exception, such
                        // as one from a missing arguments bundle, is printed and dropped.
                        String key = fragment.getArguments().getString(
                                "source")
                                + "|" + fragment.getArguments().getString("code") + "|"
                                + fragment.getArguments().getString("title");
                        PushAlarmUtil.putAlarmTimestamp(fragment.getActivity(), key + "|" + position, candleData.getTime());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
