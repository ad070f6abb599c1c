/*
 * On a click, records a tracking event for the home page's more-optionals button and switches the
 * activity's TabHost to the tab tagged "MARKET", if one exists.
 */
package me.gold.day.android.ui.fragment;

import android.view.View;
import android.widget.TabHost;

import me.gold.day.android.tools.StatisticsUtil;

class MoreOptionalsClickListener implements View.OnClickListener {

    final HomeFragment2 parent;

    MoreOptionalsClickListener(HomeFragment2 parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        // Any exception, such as a null activity after the fragment is detached, is printed and
        // the click is ignored.
        try {
            StatisticsUtil.trackEventWithLabel(parent.getActivity(), "page_main", "btn_more_optionals");
            TabHost tabs = (TabHost) parent.getActivity().findViewById(android.R.id.tabhost);
            if (tabs != null) {
                tabs.setCurrentTabByTag("MARKET");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
