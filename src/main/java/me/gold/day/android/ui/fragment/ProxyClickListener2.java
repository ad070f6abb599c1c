/*
 * Forwards a tap to HomeFragment's call-list tab through performClick, so the same tab logic runs.
 */
package me.gold.day.android.ui.fragment;

import android.view.View;

class ProxyClickListener2 implements View.OnClickListener {
    final HomeFragment owner;

    ProxyClickListener2(HomeFragment homeFragment) {
        owner = homeFragment;
    }

    @Override
    public void onClick(View view) {
        owner.tabCallList.performClick();
    }
}
