/*
 * Click listener with an empty body; setting it on a view lets the view take taps without any
 * effect on the VideoActivity.
 */
package me.gold.day.android.ui;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final VideoActivity activity;

    EmptyClickListener(VideoActivity videoActivity) {
        super();
        activity = videoActivity;
    }

    @Override
    public void onClick(View v) {

    }
}
