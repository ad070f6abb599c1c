/*
 * Opens the phone dialer with the number given at construction when the view is tapped.
 */
package me.gold.day.android.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import me.gold.day.android.ui.liveroom.util.PhoneValidator;

class DialPhoneClickListener2 implements View.OnClickListener {

    final MeKaiHuActivity activity;
    final String phone;

    DialPhoneClickListener2(MeKaiHuActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void onClick(View view) {
        try {
            String s = PhoneValidator.replace(phone, "-", "");
            // ACTION_DIAL fills in the dialer without placing the call; any exception, such as no
            // dialer app, is printed and nothing else happens.
            activity.startActivity(new Intent(
                    "android.intent.action.DIAL", Uri.parse("tel:"
                    + s)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
