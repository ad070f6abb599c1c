/*
 * Dismisses the dialog it was given when the attached view is clicked; any dismiss listener set on
 * that dialog then runs as well.
 */
package me.gold.day.android.ui;

import android.app.Dialog;
import android.view.View;

/** 点击关闭对话框 */
class SubscriptionDismissListener implements View.OnClickListener {
    final PersonalSubscriptionActivity activity;
    final Dialog dialog;

    SubscriptionDismissListener(PersonalSubscriptionActivity personalSubscriptionActivity, Dialog dialog) {
        this.activity = personalSubscriptionActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
