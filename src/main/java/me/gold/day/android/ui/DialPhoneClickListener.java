/*
 * Opens the dialer with a tel: URI built from the number after PhoneValidator.replace is applied
 * with "-" and "". ACTION_DIAL only fills in the number and places no call. Any failure to build
 * or start the intent is only logged.
 */
package me.gold.day.android.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import me.gold.day.android.ui.liveroom.util.PhoneValidator;

class DialPhoneClickListener implements View.OnClickListener {

	final ForgetPasswordActivity activity;
	final String phoneNumber;
	DialPhoneClickListener(ForgetPasswordActivity activity, String phoneNumber) {
		this.activity = activity;
		this.phoneNumber = phoneNumber;
	}
	
	@Override
	public void onClick(View v) {
		try {
			String phone = PhoneValidator.replace(phoneNumber, "-", "");
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
