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
        // the success page. Without rotateTimeView the chain stops.
        if (this.activity.rotateTimeView != null) {
            if (this.activity.countdownSeconds > 0) {
                this.activity.rotateTimeView.setText(this.activity.countdownSeconds + " ''");
                this.activity.countdownSeconds--;
                this.activity.timerHandler.sendEmptyMessageDelayed(0, 1000L);
                return;
            }
            this.activity.gotoSuccessPage();
        }
    }
}
