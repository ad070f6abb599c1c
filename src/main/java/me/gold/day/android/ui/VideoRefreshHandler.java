/*
 * Handles any message, whatever its what value, by making the treasure box visible again, unless
 * the activity is finishing.
 */
package me.gold.day.android.ui;

import android.os.Handler;
import android.os.Message;

class VideoRefreshHandler extends Handler {

    final VideoActivity activity;

    VideoRefreshHandler(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg1) {
        super.handleMessage(msg1);
        if (!activity.isFinishing()) {
            activity.setTreasureVisible(true);
        }
    }
}
