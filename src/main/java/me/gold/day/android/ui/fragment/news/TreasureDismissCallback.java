/*
 * Handler callback for the empty-treasure dialog. It clears the fragment's cached response so the
 * next check fetches again, and returns false so the Handler's own handleMessage still runs.
 */
package me.gold.day.android.ui.fragment.news;

import android.os.Handler;
import android.os.Message;

class TreasureDismissCallback implements Handler.Callback {

    final TreasureLoadTask task;

    TreasureDismissCallback(TreasureLoadTask task){
        this.task = task;
    }

    @Override
    public boolean handleMessage(Message msg) {
        task.opener.fragment.treasureResponse = null;
        return false;
    }

}
