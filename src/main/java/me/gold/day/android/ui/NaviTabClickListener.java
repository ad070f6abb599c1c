/*
 * Switches the guide ViewPager to a fixed page when a tab is tapped.
 */
package me.gold.day.android.ui;

import android.view.View;

/**
 * 导航切换
 */
class NaviTabClickListener implements View.OnClickListener {

    final NaviActivity activity;
    /**
     * The page index is bound at construction, so every click moves to this same page.
     */
    final int index;

    NaviTabClickListener(NaviActivity naviActivity, int index) {
        this.activity = naviActivity;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        activity.viewPager.setCurrentItem(index);
    }
}
