/*
 * Click listener that closes the dialog and then opens the FAQ page in WebActivity.
 */
package me.gold.day.android.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

/**
 * 常见问题点击事件
 */
class FaqClickListener implements View.OnClickListener {
    final PersonalYSSOnlineAccountActivity activity;
    final Dialog dialog;

    FaqClickListener(PersonalYSSOnlineAccountActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Dismiss first so the dialog is gone before the new screen starts.
        dialog.dismiss();
        // activity.activity supplies the context for the Intent and starts it; the page address
        // and title go in as the url and title extras.
        Intent intent = new Intent(activity.activity, WebActivity.class);
        intent.putExtra("url", "http://mobile.example/khcjwt/");
        intent.putExtra("title", "常见问题");
        activity.activity.startActivity(intent);
    }
}
