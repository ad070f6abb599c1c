package me.gold.day.android.ui.fragment.news;

import android.os.Handler;
import android.os.Message;

/**
 * Handles message 0 from TreasureRefreshThread by showing the treasure box again.
 */
class NewsHandler extends Handler{

    final NewsFragment fragment;

    NewsHandler(NewsFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Shows the treasure box again only while the call list page is selected
        if (fragment.isAdded() && !fragment.isDetached()) {
            if (fragment.viewPager.getCurrentItem() == 1) {
                fragment.showTreasure(fragment.rootView, true);
            }
        }
    }
}
