/*
 * Removes the drawn line named by the fragment's lineType, either straight or gold, from the chart
 * and hides its view, then clears lineType.
 */
package me.gold.day.android.ui.fragment.kline;

import android.view.View;

class ClearLineListener implements View.OnClickListener {
  
  final KLineFragment fragment;
  
  ClearLineListener(KLineFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public void onClick(View v) {
    if ("STRAIGHT_LINE_TYPE".equalsIgnoreCase(fragment.lineType)) {
      // The chart gets the view's entity before the view's reference is cleared; the reverse order
      // would pass null.
      fragment.chart.removeLineEntity(fragment.straightLineView.getGlineEntity());
      fragment.straightLineView.setGlineEntity(null);
      fragment.straightLineView.setVisibility(View.GONE);
    } else if ("GOLD_LINE_TYPE".equalsIgnoreCase(fragment.lineType)) {
      fragment.chart.removeLineEntity(fragment.goldLineView.getmGoldLineEntity());
      fragment.goldLineView.setmGoldLineEntity(null);
      fragment.goldLineView.setVisibility(View.GONE);
    }
    // Cleared even when lineType matched neither type.
    fragment.lineType = null;
  }
}
