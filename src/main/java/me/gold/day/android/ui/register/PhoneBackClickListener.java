/*
 * Back button on the phone-entry screen, delegating to the activity's doMyfinish.
 */
package me.gold.day.android.ui.register;

import android.view.View;

class PhoneBackClickListener implements View.OnClickListener{
	
	final ReginputPhoneAct activity;
	
	PhoneBackClickListener(ReginputPhoneAct act)
	{
		this.activity=act;
	}
	
	@Override
	public void onClick(View v) {
		activity.doMyfinish();
	}

}
