/*
 * Redraws the send-code button on the thread whose Looper it was created on, each time it receives
 * message 10 from the countdown loop.
 */
package me.gold.day.android.ui;

import android.os.Handler;
import android.os.Message;

class CountdownHandler2 extends Handler {

    final MeKaiHuActivity activity;

    CountdownHandler2(MeKaiHuActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 10:

                // At zero or below the countdown ends through resetSendButton; otherwise the
                // button stays disabled and shows the remaining seconds, for example 59.
                if (activity.countdownSeconds <= 0) {
                    activity.resetSendButton();
                } else {
                    activity.sendCodeButton.setEnabled(false);
                    activity.sendCodeButton.setText("" + activity.countdownSeconds);
                }

                break;
            // Any other message code is ignored.
            default:
                break;
        }
    }
}
