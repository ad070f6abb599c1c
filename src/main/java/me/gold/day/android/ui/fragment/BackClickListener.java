/*
 * Click handler that finishes the host activity of a strategy fragment, but only while that
 * fragment is still attached.
 */
package me.gold.day.android.ui.fragment;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final StrategyFragment fragment;

    BackClickListener(StrategyFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        if (fragment.isAdded()) {

            fragment.getActivity().finish();
        }
    }
}
