/*
 * Dialog button listener that opens the login screen from the call-list tab activity. It does this
 * for whichever button it is attached to, because the button index is not checked.
 */
package me.gold.day.android.ui.liveroom.activity;

import android.content.DialogInterface;
import android.content.Intent;

import me.gold.day.android.ui.LoginActivity;

class LoginDialogListener implements DialogInterface.OnClickListener{
	
	final TabCallListActivity activity;
	LoginDialogListener(TabCallListActivity a){
		activity = a;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(activity.self,LoginActivity.class);
		activity.startActivity(intent);
		
	}

}
