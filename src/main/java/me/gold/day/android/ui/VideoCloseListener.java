/*
 * Collapses the video. It animates the layout closed, stops video display and the speaker, then
 * sends beansHandler message 0 after 500 ms.
 */
package me.gold.day.android.ui;

import android.view.View;

import me.gold.day.android.animation.ZoomCollapseAnimation;

class VideoCloseListener implements View.OnClickListener {

    final VideoActivity activity;

    VideoCloseListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Both the layout and the room must exist; otherwise the click is ignored.
        if (activity.videoLayout != null && activity.roomImpl != null) {
            activity.videoLayout.startAnimation(new ZoomCollapseAnimation());
            activity.roomImpl.unDisplayVideo();
            activity.getRtSdk().audioCloseSpeaker(null);

            activity.beansHandler.sendEmptyMessageDelayed(0, 500);
        }
    }
}
