/*
 * Tracks HomeFragment's list scrolling. When scrolling stops, it saves the position that the tab
 * listeners restore, and it shows or hides an overlay view depending on how far the list has
 * moved.
 */
package me.gold.day.android.ui.fragment;

import android.view.View;
import android.widget.AbsListView;

import me.gold.day.android.ui.liveroom.common.LogUtil;

class ScrollListener implements AbsListView.OnScrollListener {
    final View overlay;
    final HomeFragment owner;

    ScrollListener(HomeFragment homeFragment, View view) {
        owner = homeFragment;
        overlay = view;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        int positionY = 0;
        // State 0 is SCROLL_STATE_IDLE. For example, first visible item 5 with a top of -40 is
        // saved as 5 and -40, which setSelectionFromTop later restores.
        if (scrollState == 0) {
            owner.savedScrollX = owner.listView.getFirstVisiblePosition();
            View _firstVisibleItem = owner.listView.getChildAt(0);
            if (_firstVisibleItem != null) {
                positionY = _firstVisibleItem.getTop();
            }
            owner.savedScrollY = positionY;
            LogUtil.logError(owner.TAG, "onScrollStateChanged position=" + owner.savedScrollX + "  listViemItemTop=" + owner.savedScrollY);
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i2, int i3) {
        if (overlay != null) {
            // The first visible index includes header views: at index 2 or more the overlay shows,
            // and at 0 or 1 it is hidden.
            if (i >= 2) {
                overlay.setVisibility(View.VISIBLE);
            } else {
                overlay.setVisibility(View.GONE);
            }
        }
    }
}
