/*
 * Confirms a bet. It closes the activity's confirmation dialog if one exists, then submits the
 * guess for the stored position.
 */
package me.gold.day.android.ui;

import android.view.View;

import me.gold.day.android.view.MarkSeekBar;

class ConfirmBetListener implements View.OnClickListener {
  final GuessUpOrDownActivity activity;

  final int position;
  
  final MarkSeekBar seekBar;

  ConfirmBetListener(GuessUpOrDownActivity a, int position, MarkSeekBar sb) {
    this.activity = a;
    this.position = position;
    this.seekBar = sb;
  }

  @Override
  public void onClick(View v) {
    if (activity.confirmDialog != null) {
      activity.confirmDialog.dismiss();
    }

    // The stake is read when the click happens, so it follows the slider's latest position.
    // Example: minBet 10 plus progress 5 submits 15.
    activity.submitGuess(position, this.activity.minBet + seekBar.getProgress());
  }
}
