/*
 * Fills the verification code from an incoming SMS: PhoneValidator.extractCode pulls the code from
 * the body, and the field gets focus with its text selected before the send button is reset.
 */
package me.gold.day.android.ui;

import me.gold.day.android.receiver.SMSBroadcastReceiver;
import me.gold.day.android.ui.liveroom.util.PhoneValidator;

/** 短信自动填充监听器 */
class SmsCodeFillListener2 implements SMSBroadcastReceiver.SmsListener {
    final PersonalOnlineAccountActivity activity;

    SmsCodeFillListener2(PersonalOnlineAccountActivity personalOnlineAccountActivity) {
        this.activity = personalOnlineAccountActivity;
    }

    @Override
    public void onSmsBody(String smsBody) {
        this.activity.codeEdit.setText(PhoneValidator.extractCode(smsBody));
        this.activity.codeEdit.requestFocus();
        this.activity.codeEdit.selectAll();
        this.activity.resetSendButton();
    }
}
