package me.gold.day.android.ui.liveroom.activity;

import android.widget.AbsListView;

/**
 * Pauses the call list's images while it flings and resumes them when it slows down or stops.
 */
class CallListScrollListener implements AbsListView.OnScrollListener {

    final TabCallListActivity activity;

    CallListScrollListener(TabCallListActivity activity) {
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
