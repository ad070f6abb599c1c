/*
 * Expands the video. It shows the video view and hides the title bar, starts display and the
 * speaker, sizes the layout by weight and shows the controls. The beans prompt reappears only if
 * BeansTimeRunnable tagged it due.
 */
package me.gold.day.android.ui;

import android.view.View;

class VideoOpenListener implements View.OnClickListener {

    final VideoActivity activity;

    VideoOpenListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.videoLayout != null && activity.roomImpl != null) {
            activity.videoView.setVisibility(View.VISIBLE);
            activity.titleBar.setVisibility(View.GONE);

            activity.roomImpl.displayVideo();
            activity.getRtSdk().audioOpenSpeaker(null);

            // Weight 1 with height 0 lets the parent layout give the video all of its spare
            // height.
            if (activity.videoLayoutParams != null) {
                activity.videoLayoutParams.weight = 1;
                activity.videoLayoutParams.height = 0;
            }
            activity.controlLayout.setVisibility(View.VISIBLE);

            // Pending message 3 is removed before it is sent again, so only one stays queued.
            if (activity.beansText != null && "video_beans_time".equals(activity.beansText.getTag())) {
                activity.beansHandler.removeMessages(3);
                activity.beansText.setVisibility(View.VISIBLE);
                activity.beansHandler.sendEmptyMessage(3);
            }
        }
    }
}
