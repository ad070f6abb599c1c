/*
 * Dialog button listener that ignores which button was pressed and starts a
 * CancelSubscriptionTask, which reaches FollowDetailActivity through this listener's field.
 */
package me.gold.day.android.ui;

import android.content.DialogInterface;

class CancelSubscriptionClickListener implements DialogInterface.OnClickListener {

	final FollowDetailActivity activity;
	
	CancelSubscriptionClickListener(FollowDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		new CancelSubscriptionTask(this).execute();
	}
}
