/*
 * Rebuilds the fragment's chat adapter for the current chat target whenever any message arrives,
 * then scrolls the list to its last row.
 */
package me.gold.day.android.ui.fragment;

import android.os.Handler;
import android.os.Message;

class ChatRefreshHandler extends Handler {
    private final VideoChatFragment fragment;

    ChatRefreshHandler(VideoChatFragment videoChatFragment) {
        this.fragment = videoChatFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        fragment.chatAdapter.init(fragment.chatUserId);
        fragment.chatListView.setSelection(fragment.chatAdapter.getCount() - 1);    //偏移到列表底端
    }
}
