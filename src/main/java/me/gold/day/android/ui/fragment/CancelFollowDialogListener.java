/*
 * Confirms an unfollow from a HomeFragment2 dialog: pressing the button starts a CancelFollowTask,
 * which reads the fragment and the analyst held here.
 */
package me.gold.day.android.ui.fragment;

import android.content.DialogInterface;

import cn.calrenor.day.entity.AnalystInfo;

class CancelFollowDialogListener implements DialogInterface.OnClickListener {
	final HomeFragment2 owner;
	final AnalystInfo info;

	CancelFollowDialogListener(HomeFragment2 parent, AnalystInfo startupInfo) {
		owner = parent;
		info = startupInfo;
	}

	public void onClick(DialogInterface dialog, int which) {
		new CancelFollowTask(this).execute();
	}

}
