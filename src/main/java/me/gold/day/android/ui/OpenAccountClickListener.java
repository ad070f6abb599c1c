/*
 * Asks the account-opening screen to send a verification code when the button is tapped; all the
 * logic is in sendVerificationCode.
 */
package me.gold.day.android.ui;

import android.view.View;

/**
 * 点击获取验证码
 */
class OpenAccountClickListener implements View.OnClickListener {
    final MeKaiHuActivity activity;

    OpenAccountClickListener(MeKaiHuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.sendVerificationCode();
    }
}
