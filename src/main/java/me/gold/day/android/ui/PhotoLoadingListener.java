/*
 * Passes Universal Image Loader events on to ImageViewAttachActivity. The progress bar, when
 * present, is shown when loading starts and hidden on failure, completion or cancellation. Only a
 * completed load with a non-null bitmap creates a new PhotoViewAttacher on the activity's
 * imageView and registers the activity's matrix-change and photo-tap listeners.
 */
package me.gold.day.android.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import uk.co.senab.photoview.PhotoViewAttacher;

class PhotoLoadingListener implements ImageLoadingListener {
  final ImageViewAttachActivity activity;

  PhotoLoadingListener(ImageViewAttachActivity a) {
    this.activity = a;
  }

  @Override
  public void onLoadingStarted(String imageUri, View view) {
    if (activity.progressBar != null) {
      activity.progressBar.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onLoadingFailed(String imageUri, View view,
      FailReason failReason) {
    // A failure only hides the progress bar; the existing attacher and image are left as they are.
    if (activity.progressBar != null) {
      activity.progressBar.setVisibility(View.GONE);
    }
  }

  @Override
  public void onLoadingComplete(String imageUri, View view,
      Bitmap loadedImage) {
    if (activity.progressBar != null) {
      activity.progressBar.setVisibility(View.GONE);
    }

    // A completion with a null bitmap hides the bar but creates no attacher.
    if (loadedImage != null) {
      activity.attacher = new PhotoViewAttacher(activity.imageView);
      activity.attacher.setOnMatrixChangeListener(activity.new MatrixChangeListener());
      activity.attacher.setOnPhotoTapListener(activity.new PhotoTapListener());
    }
  }

  @Override
  public void onLoadingCancelled(String imageUri, View view) {
    // A cancellation is handled like a failure: the bar is hidden and nothing else changes.
    if (activity.progressBar != null) {
      activity.progressBar.setVisibility(View.GONE);
    }
  }
}
