package me.gold.day.android.ui.liveroom.activity;

import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

/**
 * Pauses the room post list's images while it flings and resumes them when it stops.
 */
class RoomScrollListener extends PauseOnScrollListener {

    RoomScrollListener(TabRoomActivity activity) {
        super(activity.imageLoader, false, true);
    }
}
