/*
 * Click handler that opens the settings of the owning KlineNormSetActiviy through its openSettings
 * method.
 */
package me.gold.day.android.ui;

import android.view.View;

class KlineSetClickListener implements View.OnClickListener {
  final KlineNormSetActiviy activity;

  KlineSetClickListener(KlineNormSetActiviy a) {
    this.activity = a;
  }

  @Override
  public void onClick(View v) {
    activity.openSettings();
  }
}
