/*
 * Click handler that closes the owning LawActivity by finishing it.
 */
package me.gold.day.android.ui;

import android.view.View;

class LawCloseListener implements View.OnClickListener {
  final LawActivity activity;

  LawCloseListener(LawActivity a) {
    this.activity = a;
  }

  @Override
  public void onClick(View v) {
    activity.finish();
  }
}
