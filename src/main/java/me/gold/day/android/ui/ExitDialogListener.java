/*
 * Button handler for the join-failure dialog built by JoinResultRunnable. It finishes the video
 * screen through doMyfinish, then dismisses the dialog.
 */
package me.gold.day.android.ui;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {

    final JoinResultRunnable parent;

    ExitDialogListener(JoinResultRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.host.activity.doMyfinish();
        dialog.dismiss();
    }
}
