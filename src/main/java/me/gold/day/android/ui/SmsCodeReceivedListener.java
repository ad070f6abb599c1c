/*
 * Fills the verification code box from an incoming SMS.
 */
package me.gold.day.android.ui;

import me.gold.day.android.receiver.SMSBroadcastReceiver;
import me.gold.day.android.ui.liveroom.util.PhoneValidator;

/**
 * 接收到短信时回调
 */
class SmsCodeReceivedListener implements SMSBroadcastReceiver.SmsListener {
    final MeKaiHuActivity activity;

    SmsCodeReceivedListener(MeKaiHuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSmsBody(String body) {
        // The code is pulled from the message body by PhoneValidator.extractCode and written into
        // codeEdit.
        String mCode = PhoneValidator.extractCode(body);
        activity.codeEdit.setText(mCode);
        activity.codeEdit.requestFocus();
        // Focusing and selecting the whole entry means that typing a correction replaces it.
        activity.codeEdit.selectAll();
    }
}
