/*
 * Closes the video screen through doMyfinish, the same exit the join and kick dialogs use.
 */
package me.gold.day.android.ui;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

    final VideoActivity activity;

    FinishClickListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.doMyfinish();
    }
}
