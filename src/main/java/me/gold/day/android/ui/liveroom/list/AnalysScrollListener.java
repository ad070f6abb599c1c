package me.gold.day.android.ui.liveroom.list;

import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

/**
 * Pauses the room list's images while it flings and resumes them when it stops.
 */
class AnalysScrollListener extends PauseOnScrollListener {

    AnalysScrollListener(AnalysFragment fragment) {
        super(fragment.imageLoader, false, true);
    }
}
