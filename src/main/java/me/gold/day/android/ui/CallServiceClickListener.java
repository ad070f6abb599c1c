/*
 * Opens the phone dialer with a given service number when the view is tapped.
 */
package me.gold.day.android.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import me.gold.day.android.ui.liveroom.util.PhoneValidator;

/**
 * 点击电话打电话
 */
class CallServiceClickListener implements View.OnClickListener {
    final MeKaiHuActivity activity;
    /**
     * The number is fixed at construction and is passed through PhoneValidator.replace on each
     * click.
     */
    final String phone;

    CallServiceClickListener(MeKaiHuActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void onClick(View v) {
        try {
            String s = PhoneValidator.replace(phone, "-", "");
            // ACTION_DIAL only fills in the dialer and the user still places the call. Any
            // exception, such as no app handling tel: URIs, is printed and the tap has no other
            // effect.
            activity.startActivity(new Intent(
                    "android.intent.action.DIAL", Uri.parse("tel:"
                    + s)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
