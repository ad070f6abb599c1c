/*
 * Dismisses the treasure popup. It clears the stored response, hides the view, stops the overlay
 * animation, cancels the pending exitHandler message 0 and records the show time under
 * "VideoActivity".
 */
package me.gold.day.android.ui;

import android.view.View;

import me.gold.day.android.helper.TreasureHelper;

class CloseVideoListener implements View.OnClickListener {

    final VideoActivity activity;
    final View view;
    final View overlay;

    CloseVideoListener(VideoActivity activity, View view, View overlay) {
        this.activity = activity;
        this.view = view;
        this.overlay = overlay;
    }

    @Override
    public void onClick(View v) {
        activity.treasureResponse = null;
        view.setVisibility(View.GONE);
        overlay.clearAnimation();

        // VideoHeartbeatThread fetches only while no message 0 is pending, so removing it lets the
        // next heartbeat fetch again.
        activity.exitHandler.removeMessages(0);
        TreasureHelper.saveLastShownTime(activity.context, "VideoActivity", System.currentTimeMillis());
    }
}
