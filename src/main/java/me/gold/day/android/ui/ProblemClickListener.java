/*
 * Closes the dialog, then opens the common questions page in WebActivity from the activity's
 * context.
 */
package me.gold.day.android.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

class ProblemClickListener implements View.OnClickListener {
    final PersonalDJSOnlineAccountActivity activity;
    final Dialog dialog;

    ProblemClickListener(PersonalDJSOnlineAccountActivity personalDJSOnlineAccountActivity, Dialog dialog) {
        this.activity = personalDJSOnlineAccountActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed first, so it is gone before the web page starts.
        this.dialog.dismiss();
        Intent i = new Intent(this.activity.context, WebActivity.class);
        i.putExtra("url", "http://mobile.portal.example/khcjwt/");
        i.putExtra("title", "常见问题");
        this.activity.context.startActivity(i);
    }
}
