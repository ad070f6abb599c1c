/*
 * Runnable that shows the given message as a short toast on the given activity; callers post it to
 * the UI thread.
 */
package me.gold.day.android.tools;

import android.app.Activity;
import android.widget.Toast;

final class MessageToast implements Runnable {
	final String message;
	final Activity activity;

	MessageToast(Activity activity, String msg) {
		this.activity = activity;
		this.message = msg;
	}

	public void run() {
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}
}
