/*
 * On any message, whatever its content, this shows HomeFragment's treasure view, but only while
 * the fragment is attached and the call-list tab is selected.
 */
package me.gold.day.android.ui.fragment;

import android.os.Handler;
import android.os.Message;

class RefreshHandler2 extends Handler {
    final HomeFragment owner;

    RefreshHandler2(HomeFragment homeFragment) {
        super();
        owner = homeFragment;
    }

    @Override
    public void handleMessage(Message mMessage) {
        super.handleMessage(mMessage);
        if (owner.isAdded() && !owner.isDetached() && owner.tabCallList.isSelected()) {
            owner.toggleTreasure(owner.rootView, true);
        }
    }
}
