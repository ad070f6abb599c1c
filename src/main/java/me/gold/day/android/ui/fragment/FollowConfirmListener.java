/*
 * Confirm button for the paid-follow dialog: when the originating FollowClickListener holds an
 * analyst, it starts HomeFragment2's FollowTask for the analyst passed here.
 */
package me.gold.day.android.ui.fragment;

import android.content.DialogInterface;

import cn.calrenor.day.entity.AnalystInfo;

class FollowConfirmListener implements DialogInterface.OnClickListener {
	final FollowClickListener parent;
	final AnalystInfo info;

	FollowConfirmListener(FollowClickListener parent2, AnalystInfo item) {
		parent = parent2;
		info = item;
	}

	public void onClick(DialogInterface dialog, int which) {
		if (parent.info != null) {
			parent.parent.fragment.new FollowTask(info).execute();
		}
	}

}
