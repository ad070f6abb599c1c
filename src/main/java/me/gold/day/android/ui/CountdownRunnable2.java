/*
 * Background countdown loop for the verification code button, ticking once per second.
 */
package me.gold.day.android.ui;

/**
 * 获取验证码倒计时
 */
class CountdownRunnable2 implements Runnable {

    final MeKaiHuActivity activity;

    CountdownRunnable2(MeKaiHuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The count is decremented before each post, so a start of 60 first shows 59; the loop
        // keeps running while countingDown is true.
        while (activity.countingDown) {
            activity.countdownSeconds--;
            activity.handler.sendEmptyMessage(10);
            try {
                Thread.sleep(1000);
            } catch (Exception e) {
            }
        }
    }
}
