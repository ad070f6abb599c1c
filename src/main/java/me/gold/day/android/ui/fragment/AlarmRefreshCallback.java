/*
 * Handler callback that GuessHistoryFragment registers with AlarmReceiver; on each message it logs
 * and, if the fragment is still attached, starts a pull refresh of its history list.
 */
package me.gold.day.android.ui.fragment;

import android.os.Handler;
import android.os.Message;

import me.gold.day.android.ui.liveroom.common.LogUtil;

class AlarmRefreshCallback implements Handler.Callback {

    final GuessHistoryFragment fragment;

    AlarmRefreshCallback(GuessHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean handleMessage(Message msg) {
        LogUtil.logError(fragment.TAG, "callback");
        if (fragment.isAdded()) {
            fragment.refreshListView.doPullRefreshing(false, 0L);
        }
        // Returning false marks the message as not handled, so the Handler's own handleMessage
        // still runs after this callback.
        return false;
    }
}
