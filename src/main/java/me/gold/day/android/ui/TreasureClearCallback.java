/*
 * Handler callback that resets the treasure state once the empty-treasure dialog is done, reaching
 * the activity through the task's listener.
 */
package me.gold.day.android.ui;

import android.os.Handler;
import android.os.Message;

/**
 * 清空宝箱状态回调
 */
class TreasureClearCallback implements Handler.Callback {
    final TreasureTask task;

    TreasureClearCallback(TreasureTask task) {
        this.task = task;
    }

    @Override
    public boolean handleMessage(Message message) {
        // Clearing the response and setting tagSwitch to 0 returns the activity to its no-treasure
        // state.
        task.listener.activity.treasureResponse = null;
        task.listener.activity.tagSwitch = 0;
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
