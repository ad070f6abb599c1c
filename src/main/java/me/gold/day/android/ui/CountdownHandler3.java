/*
 * Drives the resend-code countdown on the send button: each message 10 disables the button, shows
 * the current count, lowers it by one and posts itself again a second later.
 */
package me.gold.day.android.ui;

import android.os.Handler;
import android.os.Message;

/** 倒计时处理器 */
class CountdownHandler3 extends Handler {
    final PersonalOnlineAccountActivity activity;

    CountdownHandler3(PersonalOnlineAccountActivity personalOnlineAccountActivity) {
        this.activity = personalOnlineAccountActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 10:
                // Starting at 3 the button shows 3, 2, 1, and the fourth tick finds 0 and resets
                // it; other message codes are ignored.
                if (this.activity.countdown <= 0) {
                    this.activity.resetSendButton();
                    return;
                }
                this.activity.sendCodeButton.setEnabled(false);
                this.activity.sendCodeButton.setText("" + this.activity.countdown);
                this.activity.countdown--;
                this.activity.handler.sendEmptyMessageDelayed(10, 1000L);
                return;
            default:
                return;
        }
    }
}
