/*
 * Closes the dialog given at construction when the attached view is tapped.
 */
package me.gold.day.android.ui;

import android.app.Dialog;
import android.view.View;

/**
 * 关闭对话框
 */
class DismissDialogClickListener implements View.OnClickListener {
    final MainActivity mainActivity;
    final Dialog dialog;

    DismissDialogClickListener(MainActivity mainActivity, Dialog dialog) {
        this.mainActivity = mainActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // dismiss acts on the stored dialog, not on the clicked view, so each listener is bound to
        // one dialog.
        dialog.dismiss();
    }
}
