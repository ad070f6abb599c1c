/*
 * When its message arrives, moves the chat tab's list to the last adapter row, reaching the
 * activity through the click listener that created it.
 */
package me.gold.day.android.ui.liveroom.activity;

import android.os.Handler;
import android.os.Message;

class ScrollHandler extends Handler {
	
	final ScrollClickListener listener;
	ScrollHandler(ScrollClickListener l){
		listener = l;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		listener.activity.listView.setSelection(listener.activity.adapter.getCount() - 1);
	}

}
