/*
 * Handler callback given to the empty-treasure dialog. It clears the home fragment's
 * treasureResponse and returns false, so the message is not marked as handled.
 */
package me.gold.day.android.ui.fragment;

import android.os.Handler;
import android.os.Message;

class ClearLockCallback implements Handler.Callback {

	final TreasureTask owner;

	ClearLockCallback(TreasureTask parent) {
		owner = parent;
	}

	@Override
	public boolean handleMessage(Message msg) {
		owner.listener.owner.treasureResponse = null;
		return false;
	}

}
