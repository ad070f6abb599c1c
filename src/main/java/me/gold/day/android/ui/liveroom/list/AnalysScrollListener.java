package me.gold.day.android.ui.liveroom.list;

import android.widget.AbsListView;

/**
 * Pauses the room images while the list flings and resumes them when it slows down or stops.
 */
class AnalysScrollListener implements AbsListView.OnScrollListener {

    final AnalysFragment fragment;

    AnalysScrollListener(AnalysFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (fragment.imageLoader != null) {
            if (scrollState == SCROLL_STATE_FLING) {
                fragment.imageLoader.pause();
            } else {
                fragment.imageLoader.resume();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
