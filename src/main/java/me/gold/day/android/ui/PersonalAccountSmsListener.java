/*
 * SMS listener that fills the received verification code into the account form.
 */
package me.gold.day.android.ui;

import me.gold.day.android.receiver.SMSBroadcastReceiver;
import me.gold.day.android.ui.liveroom.util.PhoneValidator;

/**
 * 开户页收到短信后回填验证码
 */
class PersonalAccountSmsListener implements SMSBroadcastReceiver.SmsListener {
    final PersonalYSSOnlineAccountActivity activity;

    PersonalAccountSmsListener(PersonalYSSOnlineAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSmsBody(String body) {
        // The code is pulled out of the message body by PhoneValidator.extractCode.
        activity.codeEdit.setText(PhoneValidator.extractCode(body));
        // Focusing and selecting all lets the user overwrite the filled code by typing; the send
        // button is then reset.
        activity.codeEdit.requestFocus();
        activity.codeEdit.selectAll();
        activity.resetSendButton();
    }
}
