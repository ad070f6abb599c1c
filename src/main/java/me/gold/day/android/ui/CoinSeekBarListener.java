/*
 * Shows the MarkSeekBar's position as a bet amount, equal to minBet plus progress. On every
 * progress change the amount is shown in two places: in the optional label after a string-resource
 * prefix, and as the bar's mark text. Touch start and touch stop are ignored.
 */
package me.gold.day.android.ui;

import android.widget.TextView;

import cn.calrenor.day.model.ResourceIds.StringRes;

import me.gold.day.android.view.MarkSeekBar;

class CoinSeekBarListener implements MarkSeekBar.OnMarkChangeListener {
  final GuessUpOrDownActivity activity;

  final TextView textView;

  final MarkSeekBar seekBar;

  CoinSeekBarListener(GuessUpOrDownActivity a, TextView tv, MarkSeekBar sb) {
    this.activity = a;
    this.textView = tv;
    this.seekBar = sb;
  }

  @Override
  public void onProgressChanged(MarkSeekBar seekBar, int progress, boolean fromUser) {
    if (this.textView != null) {
      // The progress comes from the stored seekBar field, not from the callback's progress
      // argument. Example: minBet 10 and progress 25 append "35" to the prefix text.
      this.textView.setText(activity.getResources().getString(StringRes.str_guess_set_coins)
          + (activity.minBet + this.seekBar.getProgress()));
    }

    seekBar.setMarkString("" + (activity.minBet + this.seekBar.getProgress()));
  }

  @Override
  public void onStartTrackingTouch(MarkSeekBar seekBar) {

  }

  @Override
  public void onStopTrackingTouch(MarkSeekBar seekBar) {

  }
}
