package me.gold.day.android.ui.liveroom.activity;

import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

/**
 * Pauses the call list's images while it flings and resumes them when it stops.
 */
class CallListScrollListener extends PauseOnScrollListener {

    CallListScrollListener(TabCallListActivity activity) {
        super(activity.imageLoader, false, true);
    }
}
