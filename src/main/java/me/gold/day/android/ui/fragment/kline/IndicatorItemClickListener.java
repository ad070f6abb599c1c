/*
 * Handles a tap on one entry of KLineFragment2's indicator type list. The tap moves the selected
 * state from the previously tapped view to this one, records the index and scrolls the landscape
 * list to it. It then shows the indicator named by the entry's code. The selection state lives on
 * the adapter's fragment, so every listener built for that adapter reads and overwrites the same
 * fields.
 */
package me.gold.day.android.ui.fragment.kline;

import android.view.View;

class IndicatorItemClickListener implements View.OnClickListener {
    final KLineFragment2.KlineTypeAdapter adapter;
    final int index;

    IndicatorItemClickListener(final KLineFragment2.KlineTypeAdapter adapter, final int index) {
        this.adapter = adapter;
        this.index = index;
    }

    @Override
    public void onClick(final View view) {
        // Clearing the old view first keeps only one entry marked as selected.
        if (adapter.fragment.selectedTypeView != null) {
            adapter.fragment.selectedTypeView.setSelected(false);
        }
        adapter.fragment.selectedTypeView = view;
        adapter.fragment.selectedTypeIndex = index;
        if (adapter.fragment.selectedTypeView != null) {
            adapter.fragment.selectedTypeView.setSelected(true);
            // The landscape list may be absent, so scrolling is skipped when it is null.
            if (adapter.fragment.landTypeList != null) {
                adapter.fragment.landTypeList.scrollToPosition(index);
            }
        }
        // Codes are compared ignoring case. A code that matches none of the six leaves the chart
        // unchanged, although the selection has already moved. The index must be valid for cycles.
        String selectedTabCode = adapter.cycles.get(index).getCode();
        if (selectedTabCode.equalsIgnoreCase("NORM_SMA")) {
            adapter.fragment.showSmaIndicator();
        } else if (selectedTabCode.equalsIgnoreCase("NORM_EMA")) {
            adapter.fragment.showEmaIndicator();
        } else if (selectedTabCode.equalsIgnoreCase("NORM_BOLL")) {
            adapter.fragment.showBollIndicator();
        } else if (selectedTabCode.equalsIgnoreCase("NORM_MACD")) {
            adapter.fragment.showMacdIndicator();
        } else if (selectedTabCode.equalsIgnoreCase("NORM_KDJ")) {
            adapter.fragment.showKdjIndicator();
        } else if (selectedTabCode.equalsIgnoreCase("NORM_RSI")) {
            adapter.fragment.showRsiIndicator();
        }
    }
}
