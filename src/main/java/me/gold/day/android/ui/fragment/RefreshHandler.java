/*
 * Message handler for HomeFragment2: a message with what 0 starts an OptionalsRefreshTask, and
 * other codes are ignored.
 */
package me.gold.day.android.ui.fragment;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
	final HomeFragment2 owner;

	RefreshHandler(HomeFragment2 parent) {
		owner = parent;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			owner.new OptionalsRefreshTask().execute();
		}
	}
	
}
