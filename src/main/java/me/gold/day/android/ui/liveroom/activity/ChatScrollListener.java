package me.gold.day.android.ui.liveroom.activity;

import android.widget.AbsListView;

/**
 * Pauses the chat list's images while it flings and resumes them when it slows down or stops.
 */
class ChatScrollListener implements AbsListView.OnScrollListener {

    final TabChatActivity activity;

    ChatScrollListener(TabChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (activity.imageLoader != null) {
            if (scrollState == SCROLL_STATE_FLING) {
                activity.imageLoader.pause();
            } else {
                activity.imageLoader.resume();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
