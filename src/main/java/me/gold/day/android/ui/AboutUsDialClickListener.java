/*
 * Dials the help phone number shown on the about screen when the attached view is tapped.
 */
package me.gold.day.android.ui;

import android.view.View;

import cn.calrenor.day.format.DensityUtil;
import me.gold.day.android.ui.liveroom.util.PhoneValidator;

/**
 * 点击电话打电话
 */
class AboutUsDialClickListener implements View.OnClickListener {
    final AboutUsActivity activity;

    AboutUsDialClickListener(AboutUsActivity aboutUsActivity) {

        this.activity = aboutUsActivity;
    }

    @Override
    public void onClick(View v) {
        // helpPhoneText is read at click time, not at construction, and is passed through
        // PhoneValidator.replace with "-" and "" before it goes to callPhone.
        String s = PhoneValidator.replace(activity.helpPhoneText, "-", "");
        DensityUtil.callPhone(activity, s, 10);
    }
}
