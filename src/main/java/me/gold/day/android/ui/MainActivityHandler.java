/*
 * Shows the comment dialog on the main activity for every message it receives.
 */
package me.gold.day.android.ui;

import android.os.Handler;
import android.os.Message;

/**
 * 收到消息后显示评论对话框
 */
class MainActivityHandler extends Handler {
    final MainActivity activity;

    MainActivityHandler(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.what is never checked, so any message posted to this handler opens the dialog.
        activity.showCommentDialog(activity.activity);
    }
}
