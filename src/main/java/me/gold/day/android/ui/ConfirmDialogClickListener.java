/*
 * Dialog listener that starts a SubscribeTask when the confirm dialog button is pressed.
 */
package me.gold.day.android.ui;

import android.content.DialogInterface;

/**
 * 确认订阅点击事件
 */
class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
    final ProductDetailActivity activity;
    final boolean confirmed;

    ConfirmDialogClickListener(ProductDetailActivity activity, boolean confirmed) {
        this.activity = activity;
        this.confirmed = confirmed;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The button index is ignored; this listener, with its activity and confirmed flag, is
        // handed to the new task.
        new SubscribeTask(this).execute(new Void[0]);
    }
}
