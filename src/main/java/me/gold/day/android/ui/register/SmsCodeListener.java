/*
 * Takes SMS bodies from the code screen's receiver, puts the code that PhoneValidator.extractCode
 * finds into the code field, and focuses and selects it so the user can confirm or overwrite it.
 */
package me.gold.day.android.ui.register;

import me.gold.day.android.receiver.SMSBroadcastReceiver;
import me.gold.day.android.ui.liveroom.util.PhoneValidator;

class SmsCodeListener implements SMSBroadcastReceiver.SmsListener {
	
	final ReginputValicodeAct activity;
	
	SmsCodeListener(ReginputValicodeAct act)
	{
		this.activity=act;
	}

	@Override
	public void onSmsBody(String msg) {
		activity.codeEdit.setText(PhoneValidator.extractCode(msg));
		activity.codeEdit.requestFocus();
		activity.codeEdit.selectAll();
	}

}
