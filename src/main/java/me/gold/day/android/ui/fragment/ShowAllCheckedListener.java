/*
 * When the show-all radio button becomes checked, sets the adapter's filter to -1000, which means
 * no filter, and redisplays every stored question; unchecking does nothing.
 */
package me.gold.day.android.ui.fragment;

import android.widget.CompoundButton;

class ShowAllCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final VideoQaFragment owner;

    ShowAllCheckedListener(VideoQaFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            owner.qaAdapter.setFilterOwnerId(-1000L);
            owner.qaAdapter.updateItems(owner.questions);

        }

    }
}
