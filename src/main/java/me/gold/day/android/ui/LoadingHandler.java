/*
 * Drives the splash screen on the main thread. Message 0 finishes the LoadingActivity and opens
 * MainActivity if the guide is completed, or NaviActivity if not, passing the activity's showNews
 * flag as "isShowNews". Message 1 draws the countdown as a red two-digit number followed by a
 * resource text, decrements the countdown, and posts itself again one second later. Other message
 * codes are ignored.
 */
package me.gold.day.android.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import cn.calrenor.day.config.AppSettings;
import cn.calrenor.day.model.ResourceIds.ColorRes;
import cn.calrenor.day.model.ResourceIds.StringRes;

class LoadingHandler extends Handler {
  final LoadingActivity activity;

  LoadingHandler(LoadingActivity a) {
    this.activity = a;
  }

  @Override
  public void handleMessage(Message msg) {
    super.handleMessage(msg);
    if (msg.what == 0) {
      if (AppSettings.getInstance(activity.activity).isGuideCompleted()) {
        activity.activity.finish();
        activity.startActivity(new Intent(activity.getApplicationContext(), MainActivity.class)
            .putExtra("isShowNews", activity.showNews));
      } else {
        activity.activity.finish();
        activity.startActivity(new Intent(activity.getApplicationContext(), NaviActivity.class)
            .putExtra("isShowNews", activity.showNews));
      }
    } else if (msg.what == 1) {
      if (activity.countdown > 0 && activity.countdownView != null) {
        // The post-decrement shows the current value before lowering it. Example: countdown 3
        // displays "03" and leaves 2 for the next tick.
        String second = String.format("%02d", activity.countdown--);
        String text = second + " " + activity.getResources().getString(StringRes.loading_jump_text);
        SpannableString ss = new SpannableString(text);
        // Only the digits are colored: the span covers characters 0 to second.length(), and the
        // text after them keeps its default color.
        ss.setSpan(new ForegroundColorSpan(
            activity.getResources().getColor(ColorRes._red)),
            0, second.length(),
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        activity.countdownView.setText(ss);
        // Once countdown reaches zero, or the view is null, no further message 1 is posted and the
        // display stops changing.
        activity.handler.sendEmptyMessageDelayed(1, 1000);
      }
    }

  }
}
