/*
 * Each message rebuilds the visible list from the fragment's full question store and then scrolls
 * to the last row; the message contents are ignored.
 */
package me.gold.day.android.ui.fragment;

import android.os.Handler;
import android.os.Message;

class QaRefreshHandler extends Handler {
    private final VideoQaFragment owner;

    QaRefreshHandler(VideoQaFragment owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        owner.qaAdapter.updateItems(owner.questions);
        owner.messageList.setSelection(owner.qaAdapter.getCount() - 1);
    }
}
