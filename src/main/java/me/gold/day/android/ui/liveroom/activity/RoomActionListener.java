/*
 * Click listener that asks the live room detail activity to show its tips dialog.
 */
package me.gold.day.android.ui.liveroom.activity;

import android.view.View;

class RoomActionListener implements View.OnClickListener{
	
	final LiveRoomDetailActivity activity;
	RoomActionListener(LiveRoomDetailActivity a){
		activity = a;
	}
	
	@Override
	public void onClick(View v) {
		activity.showTipsDialog();
		
	}

}
