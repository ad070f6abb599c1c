/*
 * After an image download finishes, wraps the activity's imageView in a new PhotoViewAttacher. It
 * then registers the activity's matrix-change and photo-tap listeners on it, replacing any
 * attacher stored before.
 */
package me.gold.day.android.ui;

import me.gold.day.android.task.ImageLoaderHelper;

import uk.co.senab.photoview.PhotoViewAttacher;

class PhotoAttachCallback implements ImageLoaderHelper.DownloadListener {
  final ImageViewAttachActivity activity;

  PhotoAttachCallback(ImageViewAttachActivity a) {
    this.activity = a;
  }

  @Override
  public void onDownloaded() {
    activity.attacher = new PhotoViewAttacher(activity.imageView);
    activity.attacher.setOnMatrixChangeListener(activity.new MatrixChangeListener());
    activity.attacher.setOnPhotoTapListener(activity.new PhotoTapListener());
  }
}
