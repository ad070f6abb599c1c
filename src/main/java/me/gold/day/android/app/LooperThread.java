/*
 * Thread that prepares its own Looper and then stays in its message loop; owner is only stored.
 */
package me.gold.day.android.app;

import android.os.Looper;

class LooperThread extends Thread {
	final ThreadOwner owner;

	LooperThread(ThreadOwner owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		Looper.prepare();
		Looper.loop();
	}
}
