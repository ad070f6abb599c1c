/*
 * Handles any message on the main thread: closes the progress dialog, fills the grid, then builds
 * the folder popup.
 */
package me.gold.day.android.image.photochoice;

import android.os.Handler;
import android.os.Message;

class ScanHandler extends Handler {

	final PhotoSelectActivity activity;
	ScanHandler(PhotoSelectActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		activity.progressDialog.dismiss();
		activity.populateGrid();
		activity.showDirPopup();
	}
};
