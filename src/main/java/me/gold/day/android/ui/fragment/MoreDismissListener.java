/*
 * Restores the down-arrow icon on the fragment's more button whenever the user-type popup closes,
 * including closing by a touch outside it.
 */
package me.gold.day.android.ui.fragment;

import android.widget.PopupWindow;

import cn.calrenor.day.model.ResourceIds;

class MoreDismissListener implements PopupWindow.OnDismissListener {
    private  final VideoChatFragment fragment ;

    MoreDismissListener(VideoChatFragment videoChatFragment) {
        this.fragment = videoChatFragment;
    }

    @Override
    public void onDismiss() {
        fragment.moreButton.setImageDrawable(fragment.getResources().getDrawable(ResourceIds.DrawableRes.icon_video_chat_more_down));
    }
}
