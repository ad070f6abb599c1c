/*
 * Fills the verification code field from an incoming SMS. PhoneValidator.extractCode pulls the
 * code from the body, which is then put in codeEdit, focused and fully selected so that typing
 * replaces it.
 */
package me.gold.day.android.ui;

import me.gold.day.android.receiver.SMSBroadcastReceiver;
import me.gold.day.android.ui.liveroom.util.PhoneValidator;

class SmsCodeFillListener implements SMSBroadcastReceiver.SmsListener {

	final ForgetPasswordActivity activity;
	
	SmsCodeFillListener(ForgetPasswordActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSmsBody(String smsMessageBody) {
		String verifyCode = PhoneValidator.extractCode(smsMessageBody);
		activity.codeEdit.setText(verifyCode);
		activity.codeEdit.requestFocus();
		activity.codeEdit.selectAll();
	}
}
