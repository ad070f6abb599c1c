/*
 * Handles a pick from the indicator list dialog, where each of positions 0 to 6 logs an event
 * under kline_type_vertical. Position 0 clears the top indicator. Positions 1 to 3 switch to a top
 * indicator (SMA, EMA or BOLL), and positions 4 to 6 switch to a bottom one (MACD, KDJ or RSI). A
 * top pick is skipped when that type already shows with the average line on. A bottom pick is
 * skipped when that type is already the bottom one.
 */
package me.gold.day.android.ui.fragment.kline;

import android.content.DialogInterface;
import android.view.View;
import me.gold.day.android.tools.StatisticsUtil;

/**
 * Norm type list dialog listener
 */
class NormTypeDialogListener implements DialogInterface.OnClickListener {
  
  final KLineFragment fragment;
  
  NormTypeDialogListener(KLineFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which) {
    // Read before any case changes it, so it reflects whether the average line was on when the
    // item was picked.
    boolean bReset = fragment.chart.isShowAverageLine();
    switch (which) {
      case 0: {
        StatisticsUtil.trackEventWithLabel(fragment.getActivity(), "kline_type_vertical",
            "clear");
        // Turns the average line off and passes the current topNormType back to the chart, hiding
        // the top indicator view only if it was visible.
        fragment.chart.setShowAverageLine(false);
        fragment.chart.setTopNormType(fragment.topNormType);
        if (fragment.topNormView.getVisibility() == View.VISIBLE) {
          fragment.topNormView.setVisibility(View.INVISIBLE);
        }
      }
        break;
      case 1: {
        StatisticsUtil.trackEventWithLabel(fragment.getActivity(), "kline_type_vertical",
            "SMA");
        // For example, with NORM_SMA and the line shown, this returns after logging; with the line
        // hidden, the line is switched back on and showSma runs again.
        if (fragment.topNormType.equalsIgnoreCase("NORM_SMA") && bReset) {
          return;
        }
        fragment.chart.setShowAverageLine(true);
        fragment.showSma();
      }
        break;
      case 2: {
        StatisticsUtil.trackEventWithLabel(fragment.getActivity(), "kline_type_vertical",
            "EMA");
        if (fragment.topNormType.equalsIgnoreCase("NORM_EMA") && bReset) {
          return;
        }
        fragment.chart.setShowAverageLine(true);
        fragment.showEma();
      }
        break;
      case 3: {
        StatisticsUtil.trackEventWithLabel(fragment.getActivity(), "kline_type_vertical",
            "BOLL");
        if (fragment.topNormType.equalsIgnoreCase("NORM_BOLL") && bReset) {
          return;
        }
        fragment.chart.setShowAverageLine(true);
        fragment.showBoll();
      }
        break;
      case 4: {
        StatisticsUtil.trackEventWithLabel(fragment.getActivity(), "kline_type_vertical",
            "MACD");
        // Bottom picks ignore the average line, so only the current bottomNormType decides the
        // early return.
        if (fragment.bottomNormType.equalsIgnoreCase("NORM_MACD")) {
          return;
        }
        fragment.showMacd();
      }
        break;
      case 5: {
        StatisticsUtil.trackEventWithLabel(fragment.getActivity(), "kline_type_vertical",
            "KDJ");
        if (fragment.bottomNormType.equalsIgnoreCase("NORM_KDJ")) {
          return;
        }
        fragment.showKdj();
      }
        break;
      case 6: {
        StatisticsUtil.trackEventWithLabel(fragment.getActivity(), "kline_type_vertical",
            "RSI");
        if (fragment.bottomNormType.equalsIgnoreCase("NORM_RSI")) {
          return;
        }
        fragment.showRsi();
      }
        break;
      default:
        break;
    }
  }
}
