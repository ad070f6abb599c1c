/*
 * Background step of the refresh loop: it fetches quotes for the fragment and posts
 * MSG_REFRESH_DONE.
 */
package me.gold.day.android.ui.fragment;

import android.view.View;

class RefreshThread extends Thread {
    final OptionalFragment owner;

    RefreshThread(OptionalFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // When the list is not visible no DONE is posted, so the handler schedules nothing and the
        // loop stops.
        if (owner.listView.getVisibility() == View.VISIBLE) {
            owner.loadOptionals(true);
            owner.refreshHandler.sendEmptyMessage(OptionalFragment.MSG_REFRESH_DONE);
        }
    }
}
