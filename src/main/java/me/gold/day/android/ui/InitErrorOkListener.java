/*
 * OK button handler of the init-error dialog built by InitErrorRunnable: it finishes the
 * VideoActivity through doMyfinish and then dismisses the dialog.
 */
package me.gold.day.android.ui;

import android.content.DialogInterface;

class InitErrorOkListener implements
        DialogInterface.OnClickListener {
    final InitErrorRunnable owner;

    InitErrorOkListener(InitErrorRunnable initErrorRunnable) {
        super();
        owner = initErrorRunnable;
    }

    @Override
    public void onClick(DialogInterface dialog,
                        int which) {
        owner.activity.doMyfinish();
        dialog.dismiss();

    }
}
