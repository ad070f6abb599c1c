/*
 * When the show-me radio button becomes checked and the activity has user info, filters the
 * adapter to that user's id and posts a refresh. Otherwise nothing changes.
 */
package me.gold.day.android.ui.fragment;

import android.widget.CompoundButton;

class ShowMeCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final VideoChatFragment fragment;

    ShowMeCheckListener(VideoChatFragment videoChatFragment) {
        this.fragment = videoChatFragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked && VideoChatFragment.activity.getUserInfo() != null) {
            fragment.chatAdapter.setShowUidMsg(VideoChatFragment.activity.getUserInfo().getId());
            fragment.handler.sendEmptyMessage(0);
        }
    }
}
