/*
 * Logs each scroll-state change of the ClassRoomActivity's RecyclerView and asks the activity to
 * update its more-arrows once scrolling stops.
 */
package me.gold.day.android.ui;

import android.support.v7.widget.RecyclerView;

import me.gold.day.android.ui.liveroom.common.LogUtil;

class ClassRoomScrollListener extends RecyclerView.OnScrollListener {
    final ClassRoomActivity activity;

    ClassRoomScrollListener(
            ClassRoomActivity classRoomActivity) {
        super();
        activity = classRoomActivity;
    }

    @Override
    public void onScrollStateChanged(
            RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        LogUtil.logError(
                "ClassRoomActivity",
                "onScrollStateChanged newState="
                        + newState);
        // State 0 is RecyclerView.SCROLL_STATE_IDLE, so the arrows are recomputed only after the
        // list settles, not during drags or flings.
        if (newState == 0) {
            activity.updateMoreArrows();
        }

    }

    @Override
    public void onScrolled(
            RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }

}
