/*
 * Toggles the video orientation through toggleOrientation, but only once videoLayout exists;
 * before that the click is ignored.
 */
package me.gold.day.android.ui;

import android.view.View;

class ToggleVideoListener implements View.OnClickListener {

    final VideoActivity activity;

    ToggleVideoListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.videoLayout != null) {
            activity.toggleOrientation();
        }
    }
}
