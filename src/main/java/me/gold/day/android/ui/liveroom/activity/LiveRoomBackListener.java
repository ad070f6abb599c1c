/*
 * Closes the live room detail activity with finish whenever the view it listens to is clicked.
 */
package me.gold.day.android.ui.liveroom.activity;

import android.view.View;

class LiveRoomBackListener implements View.OnClickListener{
	
	final LiveRoomDetailActivity activity;
	LiveRoomBackListener(LiveRoomDetailActivity a){
		activity = a;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
		
	}

}
