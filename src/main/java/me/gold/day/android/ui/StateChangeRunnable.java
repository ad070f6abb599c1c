/*
 * Applies a room state change on the video screen. A state value of 1 hides the loading view if it
 * is visible, and other values are ignored.
 */
package me.gold.day.android.ui;

import android.view.View;

import com.gensee.routine.State;

class StateChangeRunnable implements Runnable {

    final VideoActivity.RoomEventListener host;
    final State state;

    StateChangeRunnable(VideoActivity.RoomEventListener host, State state) {
        this.host = host;
        this.state = state;
    }

    @Override
    public void run() {
        // The byte value is widened to match the int case labels.
        byte info = state.getValue();
        host.getRtSdk();

        switch (info) {
            case 1:
                if (host.activity.loadingView != null && host.activity.loadingView.getVisibility() == View.VISIBLE) {
                    host.activity.loadingView.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }
}
