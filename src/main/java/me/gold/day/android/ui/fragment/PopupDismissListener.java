/*
 * Restores the down-arrow icon on the fragment's more button whenever the filter popup closes,
 * including when an outside touch dismisses it.
 */
package me.gold.day.android.ui.fragment;

import android.widget.PopupWindow;

import cn.calrenor.day.model.R;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    private final VideoQaFragment owner;

    PopupDismissListener(VideoQaFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {

        owner.moreButton.setImageDrawable(owner.getResources().getDrawable(
                R.drawable.icon_video_chat_more_down));
    }
}
