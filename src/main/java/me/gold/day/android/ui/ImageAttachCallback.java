/*
 * Receives full-image requests from the page's JS bridge. Each request is posted as an
 * OpenImageRunnable to a new Handler, which runs it later on the calling thread's looper.
 */
package me.gold.day.android.ui;

import android.os.Handler;

import me.gold.day.android.tools.JsObject;

class ImageAttachCallback implements JsObject.FullImageListener {

    final CopyDetailStrategyActivity activity;

    ImageAttachCallback(CopyDetailStrategyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFullImage(final String url) {
        new Handler().post(new OpenImageRunnable(this, url));
    }
}
