/*
 * On click, posts an empty message to a new ScrollHandler with a 500 ms delay; that handler then
 * scrolls the chat list to its last row.
 */
package me.gold.day.android.ui.liveroom.activity;

import android.view.View;

class ScrollClickListener implements View.OnClickListener{
	
	final TabChatActivity activity;
	ScrollClickListener(TabChatActivity a){
		activity = a;
	}
	@Override
	public void onClick(View v) {
		ScrollHandler listener = new ScrollHandler(this); 
		listener.sendEmptyMessageDelayed(0,500);
	}

}
