/*
 * Ticks the resend countdown on the verification-code screen, updating the get-code button once
 * per second from the activity's shared countdown state.
 */
package me.gold.day.android.ui.register;

import android.os.Handler;
import android.os.Message;

class CountdownHandler extends Handler {
	
	final ReginputValicodeAct activity;
	
	CountdownHandler(ReginputValicodeAct act)
	{
		super();
		this.activity=act;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case ReginputValicodeAct.MSG_COUNTDOWN:
			activity.countdownLeft--;
			// Reaching zero re-enables the button and drops pending ticks; starting from 120, the
			// label shows 119 down to 1.
			if(activity.countdownLeft<=0)
				activity.resetGetCodeButton();
			else
			{
				activity.getCodeButton.setEnabled(false);
				activity.getCodeButton.setText(activity.countdownLeft+"");
				activity.countdownHandler.sendEmptyMessageDelayed(ReginputValicodeAct.MSG_COUNTDOWN, 1000);
			}
				
			break;

		default:
			break;
		}
	}
	
	
	
	
}
