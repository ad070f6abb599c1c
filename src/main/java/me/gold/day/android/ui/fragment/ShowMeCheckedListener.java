/*
 * When the show-me radio button becomes checked, limits the list to questions whose owner id
 * equals the current user's id. Nothing changes while no user info is available, or when the
 * button is unchecked.
 */
package me.gold.day.android.ui.fragment;

import android.widget.CompoundButton;

class ShowMeCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final VideoQaFragment owner;

    ShowMeCheckedListener(VideoQaFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked && VideoQaFragment.activity.getUserInfo() != null) {

            owner.qaAdapter.setFilterOwnerId(VideoQaFragment.activity.getUserInfo().getId());
            owner.qaAdapter.updateItems(owner.questions);
        }
    }
}
