/*
 * Handles taps on HomeFragment's call-list tab. When the tab is not already active, it updates the
 * selection and removes the calendar header. A logged-out user sees only the placeholder. A
 * logged-in user sees the call list or the placeholder, the call list is fetched if it is empty,
 * and treasure is loaded. It then restores the scroll position and records the tap.
 */
package me.gold.day.android.ui.fragment;

import android.view.View;

import me.gold.day.android.tools.StatisticsReporter;
import me.gold.day.android.ui.liveroom.common.LogUtil;

class ProductTabListener implements View.OnClickListener {
    final HomeFragment owner;

    ProductTabListener(HomeFragment homeFragment) {
        owner = homeFragment;
    }

    @Override
    public void onClick(View view) {
        if (!view.equals(owner.activeTab)) {
            // Login is checked before any tab state changes, and the result decides the adapter
            // below.
            boolean loggedIn = owner.checkLogin();
            owner.activeTab.setSelected(false);
            owner.activeTab = view;
            owner.activeTab.setSelected(true);
            owner.pageTabCallList.setSelected(true);
            owner.pageTabNews.setSelected(false);
            owner.pageTabCalendar.setSelected(false);
            owner.listView.removeHeaderView(owner.calendarTopView);
            // Logged out: the placeholder is shown without its loading indicator, and no fetch or
            // treasure load is started.
            if (!loggedIn) {
                owner.placeholderAdapter.setShowLoading(false);
                owner.listView.setAdapter(owner.placeholderAdapter);
            } else {
                if (owner.callListAdapter.getCount() == 0) {
                    owner.listView.setAdapter(owner.placeholderAdapter);
                } else {
                    owner.listView.setAdapter(owner.callListAdapter);
                }
                if (owner.callListAdapter == null || owner.callListAdapter.getCount() == 0) {
                    owner.new CallListTask().execute(new String[0]);
                }
                owner.loadTreasure(true);
            }
            owner.listView.setSelectionFromTop(owner.savedScrollX, owner.savedScrollY);
            StatisticsReporter.sendStatistic(owner.appContext, "1009");
            LogUtil.logError(owner.TAG, "product_tab_news click" + " " + " position=" + owner.savedScrollX + "  listViemItemTop=" + owner.savedScrollY);
        }
    }
}
