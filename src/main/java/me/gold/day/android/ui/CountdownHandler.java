/*
 * Handler half of the get-code countdown. Each message 10 from CountdownRunnable either shows the
 * remaining seconds on the disabled button or, at zero or below, resets the button.
 */
package me.gold.day.android.ui;

import android.os.Handler;
import android.os.Message;

class CountdownHandler extends Handler {

	final ForgetPasswordActivity activity;
	CountdownHandler(ForgetPasswordActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 10:
			if (activity.countdownSeconds <= 0) {
				activity.resetGetCodeButton();
			} else {
				activity.getCodeButton.setEnabled(false);
				activity.getCodeButton.setText("" + activity.countdownSeconds);
			}
			break;
		default:
			break;
		}
	}
}
