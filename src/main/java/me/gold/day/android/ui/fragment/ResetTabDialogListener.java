/*
 * Dialog button handler that resets HomeFragment's tab selection. It deselects both call-list tabs
 * and replaces activeTab with a new detached TextView. It then clicks the news tab when
 * selectedPageIndex is negative or the calendar tab when it is positive; at 0 neither is clicked.
 */
package me.gold.day.android.ui.fragment;

import android.content.DialogInterface;
import android.widget.TextView;

import me.gold.day.android.ui.liveroom.common.LogUtil;

class ResetTabDialogListener implements DialogInterface.OnClickListener {
	final HomeFragment owner;

	ResetTabDialogListener(HomeFragment parent) {
		owner = parent;
	}

	public void onClick(DialogInterface dialog, int which) {
		LogUtil.logDebug(owner.TAG, "lasteIndex=" + owner.selectedPageIndex);
		owner.tabCallList.setSelected(false);
		owner.pageTabCallList.setSelected(false);
		owner.activeTab = new TextView(owner.getActivity());
		if (owner.selectedPageIndex < 0) {
			owner.tabNews.performClick();
		}
		if (owner.selectedPageIndex > 0) {
			owner.tabCalendar.performClick();
		}
	}

}
