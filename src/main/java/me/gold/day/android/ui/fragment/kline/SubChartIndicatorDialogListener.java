/*
 * Applies the same seven-item indicator menu to DkSignalFragment's kline chart. Item 0 clears the
 * average lines. Items 1 to 3 select SMA, EMA or BOLL on the main chart, and items 4 to 6 select
 * MACD, KDJ or RSI below it. Each choice from 1 to 6 is logged under kline_type_vertical before
 * its check, so repeats are counted even when nothing reloads. The listener itself makes no
 * dismiss call.
 */
package me.gold.day.android.ui.fragment.kline;

import android.content.DialogInterface;
import android.view.View;

import me.gold.day.android.tools.StatisticsUtil;

class SubChartIndicatorDialogListener implements DialogInterface.OnClickListener {
    final DkSignalFragment fragment;

    SubChartIndicatorDialogListener(final DkSignalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // Captured before the switch, so the SMA, EMA and BOLL cases can tell whether the lines
        // were hidden.
        boolean showAverageLine = fragment.klineChart.isShowAverageLine();
        switch (which) {
            case 0:
                StatisticsUtil.trackEventWithLabel(fragment.getActivity(), "kline_type_vertical", "clear");
                fragment.klineChart.setShowAverageLine(false);
                // The top type stays as it was; only the average lines are switched off, and a
                // visible cross line is hidden too.
                fragment.klineChart.setTopNormType(fragment.topType);
                if (fragment.crossLineChart.getVisibility() == View.VISIBLE) {
                    fragment.crossLineChart.setVisibility(View.INVISIBLE);
                }
                break;

            case 1:
                StatisticsUtil.trackEventWithLabel(fragment.getActivity(), "kline_type_vertical", "SMA");
                // Example: topType NORM_SMA with lines hidden still reloads SMA and shows the
                // lines. With lines shown, only the event is logged.
                if (!fragment.topType.equalsIgnoreCase("NORM_SMA") || !showAverageLine) {
                    fragment.klineChart.setShowAverageLine(true);
                    fragment.updateSmaData();
                }
                break;

            case 2:
                StatisticsUtil.trackEventWithLabel(fragment.getActivity(), "kline_type_vertical", "EMA");
                if (!fragment.topType.equalsIgnoreCase("NORM_EMA") || !showAverageLine) {
                    fragment.klineChart.setShowAverageLine(true);
                    fragment.updateEmaData();
                }
                break;

            case 3:
                StatisticsUtil.trackEventWithLabel(fragment.getActivity(), "kline_type_vertical", "BOLL");
                if (!fragment.topType.equalsIgnoreCase("NORM_BOLL") || !showAverageLine) {
                    fragment.klineChart.setShowAverageLine(true);
                    fragment.updateBollData();
                }
                break;

            case 4:
                StatisticsUtil.trackEventWithLabel(fragment.getActivity(), "kline_type_vertical", "MACD");
                // A lower indicator reloads only when it differs from bottomType; topType and the
                // show flag play no part here.
                if (!fragment.bottomType.equalsIgnoreCase("NORM_MACD")) {
                    fragment.updateMacdData();
                }
                break;

            case 5:
                StatisticsUtil.trackEventWithLabel(fragment.getActivity(), "kline_type_vertical", "KDJ");
                if (!fragment.bottomType.equalsIgnoreCase("NORM_KDJ")) {
                    fragment.updateKdjData();
                }
                break;

            case 6:
                StatisticsUtil.trackEventWithLabel(fragment.getActivity(), "kline_type_vertical", "RSI");
                if (!fragment.bottomType.equalsIgnoreCase("NORM_RSI")) {
                    fragment.updateRsiData();
                }
                break;

            // Positions outside 0 to 6 do nothing and log nothing.
            default:
                break;
        }
    }
}
