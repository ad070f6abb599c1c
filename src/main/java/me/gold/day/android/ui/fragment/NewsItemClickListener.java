/*
 * Handles taps on HomeFragment's list. Taps on header views are ignored, and taps on news rows go
 * to onNewsClick; a call-list row leads to no action.
 */
package me.gold.day.android.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import me.gold.day.android.ui.liveroom.common.entity.CallList;
import me.gold.day.android.ui.liveroom.common.entity.MainNewsInfo;

class NewsItemClickListener implements AdapterView.OnItemClickListener {
    final HomeFragment owner;

    NewsItemClickListener(HomeFragment homeFragment) {
        owner = homeFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Positions below the header count belong to header views. getItem on the AdapterView's
        // adapter uses the same header-inclusive position.
        if (position >= owner.listView.getHeaderViewsCount()) {
            Object item = adapterView.getAdapter().getItem(position);
            if (item instanceof MainNewsInfo) {
                owner.onNewsClick((MainNewsInfo) item);
            } else if (item instanceof CallList) {
            }
        }
    }
}
