/*
 * Applies a choice from KLineFragment2's indicator dialog to the union candle chart. Item 0 hides
 * the main chart's average lines and the cross line. Items 1 to 3 switch the main chart to SMA,
 * EMA or BOLL. Items 4 to 6 pick MACD, KDJ or RSI for the lower chart. The dialog is dismissed
 * after every choice.
 */
package me.gold.day.android.ui.fragment.kline;

import android.content.DialogInterface;
import android.view.View;

import me.gold.day.android.tools.StatisticsUtil;

class MainChartIndicatorDialogListener implements DialogInterface.OnClickListener {
    final KLineFragment2 fragment;

    MainChartIndicatorDialogListener(final KLineFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int which) {
        // Read before any change, so that picking the current main indicator again can be told
        // apart from turning hidden lines back on.
        boolean showAverageLine = fragment.unionCandleChart.isShowAverageLine();
        switch (which) {
            case 0: // NO AVG
                StatisticsUtil.trackEventWithLabel(fragment.getActivity(), "kline_type_vertical", "clear");
                fragment.unionCandleChart.setShowAverageLine(false);
                // Only the average lines are turned off; the current top type is handed back to
                // the chart as is.
                fragment.unionCandleChart.setTopNormType(fragment.topType);
                if (fragment.crossLineChart.getVisibility() == View.VISIBLE) {
                    fragment.crossLineChart.setVisibility(View.INVISIBLE);
                }
                break;

            case 1: //SMA
                // Example: if topType is NORM_SMA and lines are shown, picking SMA does nothing.
                // If the lines are hidden, the same pick turns them on and shows SMA again.
                if (!fragment.topType.equalsIgnoreCase("NORM_SMA")
                        || !showAverageLine) {
                    fragment.unionCandleChart.setShowAverageLine(true);
                    fragment.showSmaIndicator();
                }
                break;

            case 2: //EMA
                if (!fragment.topType.equalsIgnoreCase("NORM_EMA")
                        || !showAverageLine) {
                    fragment.unionCandleChart.setShowAverageLine(true);
                    fragment.showEmaIndicator();
                }
                break;

            case 3: //BOLL
                if (!fragment.topType.equalsIgnoreCase("NORM_BOLL")
                        || !showAverageLine) {
                    fragment.unionCandleChart.setShowAverageLine(true);
                    fragment.showBollIndicator();
                }
                break;

            case 4: //MACD
                // Lower indicators have no show flag, so only a change of type calls the show
                // method.
                if (!fragment.bottomType.equalsIgnoreCase("NORM_MACD")) {
                    fragment.showMacdIndicator();
                }
                break;

            case 5: //KDJ
                if (!fragment.bottomType.equalsIgnoreCase("NORM_KDJ")) {
                    fragment.showKdjIndicator();
                }
                break;

            case 6: //RSI
                if (!fragment.bottomType.equalsIgnoreCase("NORM_RSI")) {
                    fragment.showRsiIndicator();
                }
                break;

            default:
                break;
        }

        // Runs after the switch, so positions outside 0 to 6 also close the dialog.
        if (fragment.indicatorDialog != null) {
            fragment.indicatorDialog.dismiss();
        }
    }
}
