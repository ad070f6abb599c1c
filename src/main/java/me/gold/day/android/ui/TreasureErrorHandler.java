/*
 * Callback for the empty-treasure dialog. It clears the activity's stored treasureResponse, and
 * returning false lets the Handler's own handling run as well.
 */
package me.gold.day.android.ui;

import android.os.Handler;
import android.os.Message;

class TreasureErrorHandler implements Handler.Callback {

    final TreasureTask2 task;

    TreasureErrorHandler(TreasureTask2 task) {
        this.task = task;
    }

    @Override
    public boolean handleMessage(Message msg) {
        task.listener.activity.treasureResponse = null;

        return false;
    }
}
