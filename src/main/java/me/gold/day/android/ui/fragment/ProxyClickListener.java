/*
 * Forwards a tap to HomeFragment's news tab through performClick, so the same tab logic runs.
 */
package me.gold.day.android.ui.fragment;

import android.view.View;

class ProxyClickListener implements View.OnClickListener {
    final HomeFragment owner;

    ProxyClickListener(HomeFragment homeFragment) {
        owner = homeFragment;
    }

    @Override
    public void onClick(View view) {
        owner.tabNews.performClick();
    }
}
