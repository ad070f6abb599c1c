/*
 * Stores the time of a loaded candle only while the fragment is still attached, under a key built
 * from the fragment's source, code and title arguments plus this listener's index.
 */
package me.gold.day.android.ui.fragment.kline;

import cn.calrenor.day.view.CandleData;
import cn.calrenor.day.view.view.DKCandleStickChart;
import me.gold.day.android.tools.PushAlarmUtil;

class CandleSaveListener implements DKCandleStickChart.OnCandleLoadedListener {
  
  final KLineFragment fragment;
  /**
   * Appended last to the key, so each index gets its own stored timestamp.
   */
  final int index;
  
  CandleSaveListener(KLineFragment fragment, int index) {
    this.fragment = fragment;
    this.index = index;
  }
  
  @Override
  public void onCandleLoaded(CandleData entry) {
    // A null entry, a zero time, or a detached fragment with no activity ends the call before any
    // argument is read.
    if (entry == null || entry.getTime() == 0
        || !fragment.isAdded() || fragment.getActivity() == null) {
      return;
    }
    try {
      // For example, source A, code B, title C and index 2 give the key A|B|C|2, and a missing
      // argument string appears as null.
      String key = fragment.getArguments().getString("source") + "|"
          + fragment.getArguments().getString("code") + "|"
          + fragment.getArguments().getString("title");
      PushAlarmUtil.putAlarmTimestamp(fragment.getActivity(), key + "|" + index, entry
          .getTime());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
