/*
 * Records in AppSettings that the subscription tip has been shown whenever the dialog is
 * dismissed, so the flag is set whatever closed it.
 */
package me.gold.day.android.ui;

import android.content.DialogInterface;

import cn.calrenor.day.config.AppSettings;

class SubscriptionDialogDismissListener implements DialogInterface.OnDismissListener {
    final PersonalSubscriptionActivity activity;

    SubscriptionDialogDismissListener(PersonalSubscriptionActivity personalSubscriptionActivity) {
        this.activity = personalSubscriptionActivity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        AppSettings.getInstance(this.activity.context).setSubscribeTipShown(true);
    }
}
