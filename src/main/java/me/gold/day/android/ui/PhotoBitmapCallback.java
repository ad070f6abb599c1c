/*
 * Receives a bitmap from AsyncImageLoader and shows it in the activity's imageView. It then
 * attaches a new PhotoViewAttacher with the activity's matrix-change and photo-tap listeners. A
 * null bitmap leaves the view and the attacher untouched, and the message argument is not used.
 */
package me.gold.day.android.ui;

import android.graphics.Bitmap;

import me.gold.day.android.ui.liveroom.util.AsyncImageLoader;

import uk.co.senab.photoview.PhotoViewAttacher;

class PhotoBitmapCallback implements AsyncImageLoader.ImageLoadCallback {
  final ImageViewAttachActivity activity;

  PhotoBitmapCallback(ImageViewAttachActivity a) {
    this.activity = a;
  }

  @Override
  public void onImageLoaded(Bitmap bitmap, String message) {
    if (bitmap != null) {
      // The bitmap is set before the attacher is created, so the attacher is built on the loaded
      // image.
      activity.imageView.setImageBitmap(bitmap);

      activity.attacher = new PhotoViewAttacher(activity.imageView);
      activity.attacher.setOnMatrixChangeListener(activity.new MatrixChangeListener());
      activity.attacher.setOnPhotoTapListener(activity.new PhotoTapListener());
    }
  }
}
