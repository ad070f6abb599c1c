/*
 * Timer task that finishes the loading screen, opens MainActivity, and marks the guide as
 * completed. After that, the guide checks in LoadingHandler and LoadingNavigateTask choose the
 * main screen.
 */
package me.gold.day.android.ui;

import android.content.Intent;

import java.util.TimerTask;

import cn.calrenor.day.config.AppSettings;

class LoadingMainTask extends TimerTask {
  final LoadingActivity activity;

  LoadingMainTask(LoadingActivity a) {
    this.activity = a;
  }

  @Override
  public void run() {
    activity.activity.finish();
    activity.startActivity(new Intent(activity.activity, MainActivity.class));
    AppSettings.getInstance(activity.activity).setGuideCompleted(true);
  }
}
