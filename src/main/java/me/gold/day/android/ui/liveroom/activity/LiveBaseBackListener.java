/*
 * Closes the given base activity with finish whenever the view it listens to is clicked.
 */
package me.gold.day.android.ui.liveroom.activity;

import android.view.View;

class LiveBaseBackListener implements View.OnClickListener{
	
	final LiveBaseActivity activity;
	LiveBaseBackListener(LiveBaseActivity a){
		activity = a;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
		
	}

}
