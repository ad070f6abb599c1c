/*
 * Click listener that opens ShowBaiYingActivity with an explicit Intent that carries no extras,
 * started from the ProActivity passed in.
 */
package me.gold.day.android.ui;

import android.content.Intent;
import android.view.View;

/**
 * 跳转 ShowBaiYingActivity 点击事件
 */
class BaiYingClickListener implements View.OnClickListener {
    final ProActivity activity;

    BaiYingClickListener(ProActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // The held activity is both the Intent's package context and the caller of startActivity.
        intent.setClass(activity, ShowBaiYingActivity.class);
        activity.startActivity(intent);
    }
}
