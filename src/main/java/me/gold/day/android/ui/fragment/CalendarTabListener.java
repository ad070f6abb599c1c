/*
 * Handles taps on HomeFragment's calendar tab. When the tab is not already active, it marks the
 * calendar tab as selected, puts the calendar header on the list, and shows either the forecast
 * rows or the placeholder. If the forecast adapter is empty, it starts both forecast tasks.
 * Finally it restores the saved scroll position and records the tap.
 */
package me.gold.day.android.ui.fragment;

import android.view.View;

import me.gold.day.android.tools.StatisticsReporter;
import me.gold.day.android.tools.StatisticsUtil;
import me.gold.day.android.ui.liveroom.common.LogUtil;

class CalendarTabListener implements View.OnClickListener {
    final HomeFragment owner;

    CalendarTabListener(HomeFragment homeFragment) {
        owner = homeFragment;
    }

    @Override
    public void onClick(View view) {
        // Tapping the tab that is already active does nothing.
        if (!view.equals(owner.activeTab)) {
            // The header is removed before it is added, so only one copy is ever on the list. It
            // is added before setAdapter, which is the order older ListView versions require.
            owner.listView.removeHeaderView(owner.calendarTopView);
            owner.selectedPageIndex = 1;
            owner.activeTab.setSelected(false);
            owner.activeTab = view;
            owner.activeTab.setSelected(true);
            owner.pageTabNews.setSelected(false);
            owner.pageTabCallList.setSelected(false);
            owner.pageTabCalendar.setSelected(true);
            owner.listView.addHeaderView(owner.calendarTopView);
            // The placeholder stands in until the forecast tasks fill forecastAdapter.
            if (owner.forecastAdapter.getCount() == 0) {
                owner.listView.setAdapter(owner.placeholderAdapter);
            } else {
                owner.listView.setAdapter(owner.forecastAdapter);
            }
            if (owner.forecastAdapter == null || owner.forecastAdapter.getCount() == 0) {
                owner.new ForecastAnnouncedTask().execute(new String[0]);
                owner.new ForecastDataTask().execute(new String[]{owner.selectedDate});
            }
            owner.loadTreasure(false);
            // savedScrollX and savedScrollY hold the first visible position and its top offset,
            // which ScrollListener records when scrolling stops.
            owner.listView.setSelectionFromTop(owner.savedScrollX, owner.savedScrollY);
            StatisticsUtil.trackEvent(owner.getActivity(), "home_product_tab_calendar");
            StatisticsReporter.sendStatistic(owner.appContext, "1010");
            LogUtil.logError(owner.TAG, "product_tab_calendar click" + " " + " position=" + owner.savedScrollX + "  listViemItemTop=" + owner.savedScrollY);
        }
    }
}
