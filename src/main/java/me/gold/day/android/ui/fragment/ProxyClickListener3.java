/*
 * Forwards a tap to HomeFragment's calendar tab through performClick, so the same tab logic runs.
 */
package me.gold.day.android.ui.fragment;

import android.view.View;

class ProxyClickListener3 implements View.OnClickListener {
    final HomeFragment owner;

    ProxyClickListener3(HomeFragment homeFragment) {
        owner = homeFragment;
    }

    @Override
    public void onClick(View view) {
        owner.tabCalendar.performClick();
    }
}
