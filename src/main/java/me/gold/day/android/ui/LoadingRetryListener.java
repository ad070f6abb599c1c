/*
 * When clicked during the countdown, it triggers the splash navigation right away. After the
 * countdown reaches zero, clicks do nothing.
 */
package me.gold.day.android.ui;

import android.view.View;

class LoadingRetryListener implements View.OnClickListener {
  final LoadingActivity activity;

  LoadingRetryListener(LoadingActivity a) {
    this.activity = a;
  }

  @Override
  public void onClick(View v) {
    if (activity.countdown > 0) {
      // Removing pending message 0 before sending a new one keeps a queued message 0 from running
      // the navigation a second time.
      activity.handler.removeMessages(0);
      activity.handler.sendEmptyMessage(0);
    }
  }
}
