/*
 * Click listener that dismisses the dialog it was constructed with, leaving the activity
 * untouched.
 */
package me.gold.day.android.ui;

import android.app.Dialog;
import android.view.View;

/**
 * 关闭对话框点击事件
 */
class DismissClickListener implements View.OnClickListener {
    final PersonalYSSOnlineAccountActivity activity;
    final Dialog dialog;

    DismissClickListener(PersonalYSSOnlineAccountActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is fixed at construction.
        dialog.dismiss();
    }
}
