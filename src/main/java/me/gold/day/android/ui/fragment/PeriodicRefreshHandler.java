package me.gold.day.android.ui.fragment;

import android.os.Handler;
import android.os.Message;

class PeriodicRefreshHandler extends Handler {
	final HomeFragment owner;

	PeriodicRefreshHandler(HomeFragment parent) {
		owner = parent;

	}

	@Override
	public void handleMessage(Message msg) {
		// Only what == 0 reloads the hot optionals, and other messages are ignored.
		if (msg.what == 0) {
			owner.new OptionalTask().execute();
		}
	}

}
