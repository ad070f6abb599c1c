/*
 * Click handler that passes the stored TextView to a callback and closes the dialog;
 * TreasureHelper attaches it to the empty-treasure dialog's button.
 */
package me.gold.day.android.helper;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

final class CancelClickListener implements android.view.View.OnClickListener {

    final TextView view;
    final Handler.Callback callback;
    final Dialog dialog;

    CancelClickListener(TextView v, Handler.Callback callback, Dialog dialog) {
        this.view = v;
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Message message = new Message();
        message.obj = this.view;
        // Runs synchronously, before the dismiss below.
        this.callback.handleMessage(message);
        this.dialog.dismiss();
    }

}
