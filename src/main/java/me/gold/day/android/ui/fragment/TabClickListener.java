/*
 * Moves the selected look from the previously chosen tab to the tapped one and records that tab in
 * the fragment; the checks on each tab's id do nothing else.
 */
package me.gold.day.android.ui.fragment;

import android.view.View;

import cn.calrenor.day.model.ResourceIds;

class TabClickListener implements View.OnClickListener {
    final StrategyFragment fragment;

    TabClickListener(StrategyFragment fragment){

        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        if (fragment.selectedTab != null) {

            fragment.selectedTab.setSelected(false);
        }

        if (v.getId() == ResourceIds.IdRes.title_tv01) {

        }

        if (v.getId() == ResourceIds.IdRes.title_tv02) {

        }

        if (v.getId() == ResourceIds.IdRes.title_tv03) {

        }

        if (v.getId() == ResourceIds.IdRes.title_tv04) {

        }

        if (v.getId() == ResourceIds.IdRes.title_tv05) {

        }

        // Stored so the next tap can clear this tab's selection first.
        fragment.selectedTab = v;

        if (fragment.selectedTab != null) {

            fragment.selectedTab.setSelected(true);
        }
    }
}
