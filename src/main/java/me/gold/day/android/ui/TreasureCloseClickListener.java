/*
 * Click listener for the treasure box's close button that clears the treasure state, hides the box
 * and records when it was closed.
 */
package me.gold.day.android.ui;

import android.view.View;

import me.gold.day.android.helper.TreasureHelper;

/**
 * 关闭宝箱点击事件
 */
class TreasureCloseClickListener implements View.OnClickListener {
    final ProductDetailActivity activity;
    final View hideView;
    final View animView;

    TreasureCloseClickListener(ProductDetailActivity activity, View hideView, View animView) {
        this.activity = activity;
        this.hideView = hideView;
        this.animView = animView;
    }

    @Override
    public void onClick(View v) {
        activity.treasureResponse = null;
        activity.tagSwitch = 0;
        // hideView and animView are the views passed at construction; stopping the animation keeps
        // it from running on the hidden box.
        hideView.setVisibility(View.GONE);
        animView.clearAnimation();
        // Removes the pending delayed message 0 that TreasureFetchThread schedules with keepTime.
        activity.timeoutHandler.removeMessages(0);
        // The time is saved under iconCloseKey, the key TreasureFetchThread checks with
        // isNotShownToday before fetching again.
        TreasureHelper.saveLastShownTime(activity.context, ProductDetailActivity.iconCloseKey, System.currentTimeMillis());
    }
}
