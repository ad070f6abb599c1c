/*
 * Opens the phone dialer with a help number chosen by the app's source id. Ids 9, 11 and 12 each
 * pick their own string resource, and every other id uses the default help number.
 */
package me.gold.day.android.ui.liveroom.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.calrenor.day.config.AppSettings;
import cn.calrenor.day.model.ResourceIds;
import me.gold.day.android.ui.liveroom.util.PhoneValidator;

/**
 * 帮助，打电话listener
 *
 */
class HelpDialListener implements View.OnClickListener{
	
	final LiveRoomDetailActivity activity;
	HelpDialListener(LiveRoomDetailActivity a){
		activity = a;
	}
	@Override
	public void onClick(View v) {
		
		int channel = AppSettings.getInstance(activity.self).getSourceId();
		
		String strPhone = "";
		if (channel == 9)
			strPhone = activity.getResources().getString(ResourceIds.StringRes.string_help_phone_crudeoil);
		else if (channel == 11){
			strPhone = activity.getResources().getString(ResourceIds.StringRes.string_help_phone_touzile);
		}
		else if (channel == 12){
			strPhone = activity.getResources().getString(ResourceIds.StringRes.string_help_phone_VIPtzl);
		}
		else{
			strPhone = activity.getResources().getString(ResourceIds.StringRes.string_help_phone);
		}
		
		try{
		
			// Dashes are stripped before the tel: URI is built. ACTION_DIAL only fills in the
			// dialer and does not place the call. Any failure is printed rather than thrown.
			strPhone = PhoneValidator.replace(strPhone,"-","");
			
			Intent phoneIntent = new Intent("android.intent.action.DIAL",
					Uri.parse("tel:" + strPhone));
			activity.startActivity(phoneIntent);
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}

}
