/*
 * Handles taps on HomeFragment's news tab. When the tab is not already active, it marks news as
 * selected, removes the calendar header, shows the news adapter, and loads news if the adapter is
 * empty. It then restores the saved scroll position.
 */
package me.gold.day.android.ui.fragment;

import android.view.View;

import me.gold.day.android.ui.liveroom.common.LogUtil;

class NewsTabClickListener implements View.OnClickListener {
    final HomeFragment owner;

    NewsTabClickListener(HomeFragment homeFragment) {
        owner = homeFragment;
    }

    @Override
    public void onClick(View view) {
        if (!view.equals(owner.activeTab)) {
            // A page index of -1 marks the news tab, while the calendar listener sets 1.
            owner.selectedPageIndex = -1;
            owner.activeTab.setSelected(false);
            owner.activeTab = view;
            owner.activeTab.setSelected(true);
            owner.pageTabNews.setSelected(true);
            owner.pageTabCallList.setSelected(false);
            owner.pageTabCalendar.setSelected(false);
            // The calendar header belongs only to the calendar tab, so it is removed before the
            // news rows are shown.
            owner.listView.removeHeaderView(owner.calendarTopView);
            owner.listView.setAdapter(owner.newsAdapter);
            if (owner.newsAdapter == null || owner.newsAdapter.getCount() == 0) {
                owner.new NewsTask().execute(new String[0]);
            }
            owner.loadTreasure(false);
            owner.listView.setSelectionFromTop(owner.savedScrollX, owner.savedScrollY);
            LogUtil.logError(owner.TAG, "product_tab_news click" + " " + " position=" + owner.savedScrollX + "  listViemItemTop=" + owner.savedScrollY);
        }
    }
}
