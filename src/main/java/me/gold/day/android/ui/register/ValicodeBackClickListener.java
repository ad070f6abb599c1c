/*
 * Back button on the code screen; closing it leads to onDestroy, which unregisters the SMS
 * receiver.
 */
package me.gold.day.android.ui.register;

import android.view.View;

class ValicodeBackClickListener implements View.OnClickListener{
	
	final ReginputValicodeAct activity;
	
	ValicodeBackClickListener(ReginputValicodeAct act)
	{
		this.activity=act;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
