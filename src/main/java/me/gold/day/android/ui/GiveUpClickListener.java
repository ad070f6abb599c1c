/*
 * Dismisses the dialog it was built with whenever the attached view is clicked, leaving the
 * activity as it is.
 */
package me.gold.day.android.ui;

import android.app.Dialog;
import android.view.View;

class GiveUpClickListener implements View.OnClickListener {
    final PersonalDJSOnlineAccountActivity activity;
    final Dialog dialog;

    GiveUpClickListener(PersonalDJSOnlineAccountActivity personalDJSOnlineAccountActivity, Dialog dialog) {
        this.activity = personalDJSOnlineAccountActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
