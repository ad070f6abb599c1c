/*
 * Drives several timed UI effects of VideoActivity through message numbers. Message 0 collapses
 * the video area to title height and hides the player, 1 grows the area step by step back to full
 * weight, and 3 runs a once-per-second countdown in beansText. Message 5 counts down
 * loginCountdown and then asks the user to log in, and 4 hides beansText. Follow-up messages are
 * posted to activity.beansHandler with the same numbers, so the loops go on only through that
 * handler. While beansText's tag is video_beans_time the countdown is active; when it ends the tag
 * becomes video_beans_click, and cases 0 and 1 then leave the text alone.
 */
package me.gold.day.android.ui;

import android.app.Dialog;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import cn.calrenor.day.model.ResourceIds;
import me.gold.day.android.tools.DialogUtils;

class VideoHandler extends Handler {
    final VideoActivity activity;

    VideoHandler(VideoActivity videoActivity) {
        super();
        activity = videoActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 0) {
            if (activity.videoLayoutParams != null) {
                // Shrinks the video area to the title bar height with weight 0, which is the
                // starting point for the growth steps of message 1.
                activity.videoLayoutParams.height = activity.context
                        .getResources()
                        .getDimensionPixelSize(
                                ResourceIds.DimenRes.app_title_height);
                activity.videoLayoutParams.weight = 0;
                activity.videoLayout
                        .setLayoutParams(activity.videoLayoutParams);
            }

            activity.controlLayout
                    .setVisibility(View.GONE);
            activity.videoView
                    .setVisibility(View.GONE);
            activity.titleBar
                    .setVisibility(View.VISIBLE);
            // Applies only while the countdown is active: pending ticks are dropped and the
            // counter is reset to 600 for the next run.
            if (activity.beansText != null
                    && "video_beans_time"
                    .equals(activity.beansText
                            .getTag())) {
                activity.beansHandler
                        .removeMessages(3);
                activity.videoMaxHeight = 600;
            }

        } else if (msg.what == 1) {
            if (activity.videoLayoutParams != null) {
                // Each step adds 0.08: from 0, twelve steps reach about 0.96 and the thirteenth
                // overshoots to about 1.04, which is clamped to 1 before the controls are shown.
                activity.videoLayoutParams.weight += 0.08f;
                if (activity.videoLayoutParams.weight < 1) {
                    activity.beansHandler
                            .sendEmptyMessage(1);
                } else {
                    activity.videoLayoutParams.weight = 1;
                    activity.controlLayout
                            .setVisibility(View.VISIBLE);

                }
                activity.videoLayout
                        .setLayoutParams(activity.videoLayoutParams);
            }
            if (activity.beansText != null
                    && "video_beans_time"
                    .equals(activity.beansText
                            .getTag())) {
                // Removing queued ticks first keeps a single countdown running when message 1
                // arrives again on the next growth step.
                activity.beansHandler
                        .removeMessages(3);
                activity.beansText
                        .setVisibility(View.VISIBLE);
                activity.beansHandler
                        .sendEmptyMessage(3);
            }

        } else if (msg.what == 3) {
            if (activity.beansText != null) {
                // Each tick shows the current value, decrements it and schedules the next tick a
                // second later, so a start of 600 reaches 0 after 600 ticks.
                if (activity.videoMaxHeight > 0) {
                    String time = ""
                            + activity.videoMaxHeight;
                    String line = activity.context
                            .getResources()
                            .getString(
                                    ResourceIds.StringRes.video_beans_time)
                            .replace("{time}", time);
                    SpannableString spannableString = new SpannableString(
                            line);
                    // The color span covers the first time.length() characters of the line: three
                    // characters for 600 and one for 9.
                    spannableString
                            .setSpan(
                                    new ForegroundColorSpan(
                                            activity.getResources()
                                                    .getColor(
                                                            ResourceIds.ColorRes.mtab_indicator_selected)),
                                    0, time.length(),
                                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    activity.beansText
                            .setText(spannableString);
                    activity.videoMaxHeight--;
                    activity.beansHandler
                            .sendEmptyMessageDelayed(
                                    3, 1000);
                } else if (activity.videoMaxHeight == 0) {
                    // At zero the text gets an underline and the click prompt, and the tag change
                    // stops cases 0 and 1 from restarting the countdown; negative values do
                    // nothing.
                    activity.beansText.getPaint()
                            .setFlags(activity.beansText.getPaint().getFlags()
                                    | Paint.UNDERLINE_TEXT_FLAG);
                    activity.beansText
                            .setText(activity.context
                                    .getResources()
                                    .getString(
                                            ResourceIds.StringRes.video_beans_click));
                    activity.beansText
                            .setTag("video_beans_click");
                }
            }
        } else if (msg.what == 5) {
            // Counts loginCountdown down once per second. At 0 the speaker is closed, message 0 is
            // removed from roomHandler and the login dialog is shown; negative values do nothing.
            if (activity.loginCountdown > 0) {
                activity.loginCountdown--;
                activity.beansHandler
                        .sendEmptyMessageDelayed(
                                5, 1000);
            } else if (activity.loginCountdown == 0) {
                if (activity.getRtSdk() != null) {
                    activity.getRtSdk()
                            .audioCloseSpeaker(
                                    null);
                }
                activity.roomHandler
                        .removeMessages(0);
                Dialog dialog = DialogUtils
                        .createLoginDialog(
                                activity.context,
                                "继续观看直播需要登录",
                                4,
                                new LoginDialogOkListener(
                                        this));
                // An outside tap cannot close the dialog; its OK button and the Back key both
                // finish the activity through the two login listeners.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setOnKeyListener(new LoginDialogKeyListener(
                        this));
                dialog.show();
            }
        } else if (msg.what == 4) {
            if (activity.beansText != null) {
                activity.beansText
                        .setVisibility(View.GONE);
            }
        }
    }
}
