/*
 * Click listener that opens ShowTongActivity with an explicit Intent that carries no extras,
 * started from the ProActivity passed in.
 */
package me.gold.day.android.ui;

import android.content.Intent;
import android.view.View;

/**
 * 跳转 ShowTongActivity 点击事件
 */
class TongClickListener implements View.OnClickListener {
    final ProActivity activity;

    TongClickListener(ProActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // The held activity is both the Intent's package context and the caller of startActivity.
        intent.setClass(activity, ShowTongActivity.class);
        activity.startActivity(intent);
    }
}
