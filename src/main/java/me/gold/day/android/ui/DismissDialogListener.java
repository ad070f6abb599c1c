/*
 * When clicked, closes the GuessUpOrDownActivity's confirmation dialog; it does nothing if no
 * dialog has been created yet.
 */
package me.gold.day.android.ui;

import android.view.View;

class DismissDialogListener implements View.OnClickListener {
  final GuessUpOrDownActivity activity;

  DismissDialogListener(GuessUpOrDownActivity a) {
    this.activity = a;
  }

  @Override
  public void onClick(View v) {
    if (activity.confirmDialog != null) {
      activity.confirmDialog.dismiss();
    }
  }
}
