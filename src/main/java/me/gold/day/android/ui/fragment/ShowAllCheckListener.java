/*
 * When the show-all radio button becomes checked, sets the adapter filter to -1000, which the
 * popup reads as show-all, and posts a list refresh; unchecking does nothing.
 */
package me.gold.day.android.ui.fragment;

import android.widget.CompoundButton;

class ShowAllCheckListener implements CompoundButton.OnCheckedChangeListener {

    private final VideoChatFragment fragment;

    ShowAllCheckListener(VideoChatFragment videoChatFragment) {
        this.fragment = videoChatFragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            fragment.chatAdapter.setShowUidMsg(-1000L);
            fragment.handler.sendEmptyMessage(0);
        }
    }

}
