/*
 * Handles the live button on the optional page: it records a statistics event, primes the live
 * list's shared static state, then switches the host activity's tab host to the tab tagged LIVING.
 */
package me.gold.day.android.ui.fragment;

import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;

import me.gold.day.android.tools.StatisticsUtil;
import me.gold.day.android.ui.liveroom.list.LiveIndexFragment;

class LiveButtonClickListener implements View.OnClickListener {
    final OptionalFragment fragment;

    @Override
    public void onClick(View view) {
        // Any failure, such as getActivity() returning null after detach, is caught and logged, so
        // a click cannot crash the page.
        try {
            StatisticsUtil.trackEventWithLabel(fragment.getActivity(), "page_main", "btn_goto_live_click");
            // The audio tab is the default only when no tab was chosen before, so an earlier
            // choice is kept.
            if (LiveIndexFragment.currentTab == null) {
                LiveIndexFragment.currentTab = "TabAudio";
            }
            LiveIndexFragment.switching = true;
            TabHost tabHost = (TabHost) fragment.getActivity().findViewById(android.R.id.tabhost);
            TabWidget tabWidget = (TabWidget) fragment.getActivity().findViewById(android.R.id.tabs);
            // A layout without android.R.id.tabhost skips the switch without error.
            if (tabHost != null) {
                tabHost.setCurrentTabByTag("LIVING");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    LiveButtonClickListener(OptionalFragment optionalFragment) {
        this.fragment = optionalFragment;
    }
}
