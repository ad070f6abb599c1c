/*
 * Counts down the send-code button on the YSS account screen: each message 10 disables the button,
 * shows the count, lowers it by one and posts itself again one second later.
 */
package me.gold.day.android.ui;

import android.os.Handler;
import android.os.Message;

class YssCountdownHandler extends Handler {
    final PersonalYSSOnlineAccountActivity activity;

    YssCountdownHandler(PersonalYSSOnlineAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 10:
                // At 0 or below the button is reset instead; starting from 2 it shows 2, then 1,
                // then resets.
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
