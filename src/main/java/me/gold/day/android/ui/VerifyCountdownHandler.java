package me.gold.day.android.ui;

import android.os.Handler;
import android.os.Message;

/** 倒计时处理器,结束后进入成功页面 */
class VerifyCountdownHandler extends Handler {
    final PersonalOnlineAccountVerifyActivity activity;

    VerifyCountdownHandler(PersonalOnlineAccountVerifyActivity personalOnlineAccountVerifyActivity) {
        this.activity = personalOnlineAccountVerifyActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Any message ticks once a second. Starting from 3 it shows 3 '', 2 '', 1 '', then opens
        // the success page. Without countdownText the chain stops.
        if (this.activity.countdownText != null) {
            if (this.activity.countdown > 0) {
                this.activity.countdownText.setText(this.activity.countdown + " ''");
                this.activity.countdown--;
                this.activity.countdownHandler.sendEmptyMessageDelayed(0, 1000L);
                return;
            }
            this.activity.gotoSuccessPage();
        }
    }
}
