/*
 * Delivers a loaded image to its target: the message object is cast to Drawable and passed on with
 * the URL, on the thread of the looper this handler was created with.
 */
package me.gold.day.android.ui.liveroom.util;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

/**
 * call back load image
 * 
 * 
 * 
 */
class LoadHandler extends Handler {

  final AsyncImageLoader loader;

  final AsyncImageLoader.ImageTarget target;

  final String url;

  LoadHandler(AsyncImageLoader loader, AsyncImageLoader.ImageTarget target, String url) {
    this.loader = loader;
    this.target = target;
    this.url = url;
  }

  @Override
  public void handleMessage(Message message) {
    target.setDrawable((Drawable) message.obj, url);
  }

}
