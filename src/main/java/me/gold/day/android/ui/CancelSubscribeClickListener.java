/*
 * Dialog click handler that starts a new CancelSubscribeTask, which reaches the
 * ProductDetailActivity through this listener's activity field; which button was pressed is
 * ignored.
 */
package me.gold.day.android.ui;

import android.content.DialogInterface;

class CancelSubscribeClickListener implements
        DialogInterface.OnClickListener {
    final ProductDetailActivity activity;

    CancelSubscribeClickListener(
            ProductDetailActivity productDetailActivity) {
        activity = productDetailActivity;
    }

    public void onClick(DialogInterface dialog, int which) {

        new CancelSubscribeTask(this).execute();
    }
}
