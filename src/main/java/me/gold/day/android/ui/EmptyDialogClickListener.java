package me.gold.day.android.ui;

import android.content.DialogInterface;

/**
 * Dialog button listener whose callback does nothing; for AlertDialog buttons the framework still
 * dismisses the dialog on the tap.
 */
class EmptyDialogClickListener implements DialogInterface.OnClickListener {
    final MainActivity mainActivity;

    EmptyDialogClickListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
