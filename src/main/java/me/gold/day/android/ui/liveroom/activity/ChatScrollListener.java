package me.gold.day.android.ui.liveroom.activity;

import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

/**
 * Pauses the chat list's images while it flings and resumes them when it stops.
 */
class ChatScrollListener extends PauseOnScrollListener {

    ChatScrollListener(TabChatActivity activity) {
        super(activity.imageLoader, false, true);
    }
}
