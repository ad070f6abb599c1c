/*
 * Item click listener for the guess history list; it keeps the fragment, but a tap on a row does
 * nothing.
 */
package me.gold.day.android.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

class HistoryItemClickListener implements AdapterView.OnItemClickListener {

    final GuessHistoryFragment fragment;

    HistoryItemClickListener(GuessHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
    }
}
