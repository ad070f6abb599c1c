/*
 * Resend button handler that requests a new code for the activity's phone, which also restarts the
 * countdown.
 */
package me.gold.day.android.ui.register;

import android.view.View;

class GetCodeClickListener implements View.OnClickListener{
	
	final ReginputValicodeAct activity;
	
	GetCodeClickListener(ReginputValicodeAct act)
	{
		this.activity=act;
	}
	
	@Override
	public void onClick(View v) {
		activity.new SendCodeTask().execute(activity.phone);
	}

}
