/*
 * Marks the guide as completed and opens the main screen when the start button is tapped.
 */
package me.gold.day.android.ui;

import android.view.View;

import cn.calrenor.day.config.AppSettings;

/**
 * 开始使用按钮点击
 */
class NaviStartClickListener implements View.OnClickListener {
    final NaviActivity activity;

    NaviStartClickListener(NaviActivity naviActivity) {

        this.activity = naviActivity;
    }

    @Override
    public void onClick(View v) {
        // The completion flag is saved before goToMain runs.
        AppSettings.getInstance(activity.activity).setGuideCompleted(Boolean.valueOf(true));
        activity.goToMain();
    }
}
