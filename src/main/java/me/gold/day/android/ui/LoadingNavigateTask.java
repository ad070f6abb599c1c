/*
 * Timer task that picks the first screen after loading. It opens MainActivity when the guide is
 * already completed and NaviActivity otherwise. In both cases the loading screen finishes first.
 */
package me.gold.day.android.ui;

import android.content.Intent;

import java.util.TimerTask;

import cn.calrenor.day.config.AppSettings;

class LoadingNavigateTask extends TimerTask {
  final LoadingActivity activity;

  LoadingNavigateTask(LoadingActivity a) {
    this.activity = a;
  }

  @Override
  public void run() {
    if (AppSettings.getInstance(activity.activity).isGuideCompleted()) {
      activity.activity.finish();
      activity.startActivity(new Intent(activity.getApplicationContext(), MainActivity.class));
    } else {
      // The flag is set before NaviActivity opens, so this task shows the navigation screen only
      // the first time it runs.
      AppSettings.getInstance(activity.activity).setGuideCompleted(true);
      activity.activity.finish();
      activity.startActivity(new Intent(activity.getApplicationContext(), NaviActivity.class));
    }
  }
}
