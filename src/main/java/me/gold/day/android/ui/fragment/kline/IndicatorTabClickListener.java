/*
 * Handles a tap on one tab of DkSignalFragment's indicator list. The tap moves the selected mark
 * to the tapped view, stores the index and scrolls the landscape recycler view to it. It then
 * reloads the data of the indicator whose code the tab carries. Selection fields are kept on the
 * adapter's fragment and shared by every tab listener of that adapter.
 */
package me.gold.day.android.ui.fragment.kline;

import android.view.View;

class IndicatorTabClickListener implements View.OnClickListener {
    final DkSignalFragment.KlineTypeAdapter adapter;
    final int index;

    IndicatorTabClickListener(final DkSignalFragment.KlineTypeAdapter adapter, final int index) {
        this.adapter = adapter;
        this.index = index;
    }

    @Override
    public void onClick(final View view) {
        // Unmarks the previous tab so that only one tab stays selected.
        if (adapter.fragment.selectedView != null) {
            adapter.fragment.selectedView.setSelected(false);
        }
        adapter.fragment.selectedView = view;
        adapter.fragment.selectedIndex = index;
        if (adapter.fragment.selectedView != null) {
            adapter.fragment.selectedView.setSelected(true);
            // The landscape view can be null, in which case only the selection is updated.
            if (adapter.fragment.landRecyclerView != null) {
                adapter.fragment.landRecyclerView.scrollToPosition(index);
            }
        }
        // Matching ignores case. An unknown code triggers no update, even though the selection has
        // already changed. The index must be within cycles.
        String selectedTabCode = adapter.cycles.get(index).getCode();
        if (selectedTabCode.equalsIgnoreCase("NORM_SMA")) {
            adapter.fragment.updateSmaData();
        } else if (selectedTabCode.equalsIgnoreCase("NORM_EMA")) {
            adapter.fragment.updateEmaData();
        } else if (selectedTabCode.equalsIgnoreCase("NORM_BOLL")) {
            adapter.fragment.updateBollData();
        } else if (selectedTabCode.equalsIgnoreCase("NORM_MACD")) {
            adapter.fragment.updateMacdData();
        } else if (selectedTabCode.equalsIgnoreCase("NORM_KDJ")) {
            adapter.fragment.updateKdjData();
        } else if (selectedTabCode.equalsIgnoreCase("NORM_RSI")) {
            adapter.fragment.updateRsiData();
        }
    }
}
