/*
 * Back button on the password screen; it closes the activity, dropping the phone and code it was
 * given.
 */
package me.gold.day.android.ui.register;

import android.view.View;

class PwdBackClickListener implements View.OnClickListener{
	
	final ReginputPwdAct activity;
	
	PwdBackClickListener(ReginputPwdAct act)
	{
		this.activity=act;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
