/*
 * Opens ImageViewAttachActivity for the image URL passed on by ImageAttachCallback. The URL goes
 * under the extra "url", and CopyDetailStrategyActivity starts the new activity.
 */
package me.gold.day.android.ui;

import android.content.Intent;

class OpenImageRunnable implements Runnable {

    final ImageAttachCallback callback;
    final String url;

    OpenImageRunnable(ImageAttachCallback callback, String url) {
        this.callback = callback;
        this.url = url;
    }

    @Override
    public void run() {
        Intent intent = new Intent(callback.activity, ImageViewAttachActivity.class);
        intent.putExtra("url", url);
        callback.activity.startActivity(intent);
    }
}
