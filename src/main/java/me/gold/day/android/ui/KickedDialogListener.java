/*
 * Button handler for the kicked dialog built by KickedRunnable. It finishes the video screen
 * through doMyfinish, then dismisses the dialog.
 */
package me.gold.day.android.ui;

import android.content.DialogInterface;

class KickedDialogListener implements DialogInterface.OnClickListener {

    final KickedRunnable parent;

    KickedDialogListener(KickedRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.host.activity.doMyfinish();
        dialog.dismiss();
    }
}
