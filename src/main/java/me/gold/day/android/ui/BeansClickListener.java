package me.gold.day.android.ui;

import android.view.View;

/**
 * Starts ClaimBeansTask only while the beans text is tagged "video_beans_click". Any other tag ignores
 * the click.
 */
class BeansClickListener implements View.OnClickListener {

    final VideoActivity activity;

    BeansClickListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if ("video_beans_click".equals(activity.beansText.getTag()))
        {
            activity.new ClaimBeansTask().execute();
        }
    }
}
