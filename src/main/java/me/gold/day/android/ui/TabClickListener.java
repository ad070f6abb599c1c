/*
 * Switches the pager to the page number held in the tapped view's tag: a tag of "2" or 2 opens
 * page 2. A missing or non-numeric tag throws, the exception is caught and the page stays
 * unchanged.
 */
package me.gold.day.android.ui;

import android.view.View;

class TabClickListener implements View.OnClickListener {

    final VideoActivity activity;

    TabClickListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            activity.viewPager.setCurrentItem(Integer.valueOf(v.getTag().toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
