/*
 * Click handler that hands the stored TextView to a callback, then closes the dialog;
 * TreasureHelper attaches it to the treasure-result dialog's commit button.
 */
package me.gold.day.android.helper;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

final class CommitClickListener implements android.view.View.OnClickListener {

	final TextView view;
	final Handler.Callback callback;
	final Dialog dialog;

	CommitClickListener(TextView v, Handler.Callback callback, Dialog dialog) {
		this.view = v;
		this.callback = callback;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		Message message = new Message();
		message.obj = this.view;
		// The callback runs while the dialog is still showing, because dismiss comes after it.
		this.callback.handleMessage(message);
		this.dialog.dismiss();
	}
	
}
