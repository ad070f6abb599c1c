/*
 * Click handler that opens the phone dialer prefilled with a help number; ACTION_DIAL only fills
 * the number in and does not place the call.
 */
package me.gold.day.android.ui.register;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import me.gold.day.android.ui.liveroom.util.PhoneValidator;

class DialClickListener implements View.OnClickListener{
	
	final ReginputValicodeAct activity;
	final String phone;
	
	DialClickListener(ReginputValicodeAct act,String phone)
	{
		this.activity=act;
		this.phone=phone;
	}
	
	@Override
	public void onClick(View v) {
		try {
			// The number is passed through PhoneValidator.replace with "-" and an empty string
			// before the tel: URI is built.
			String formedPhone=PhoneValidator.replace(phone,"-","");
        	activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+formedPhone)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
