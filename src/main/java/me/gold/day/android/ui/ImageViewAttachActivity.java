package me.gold.day.android.ui;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.ImageLoader;

import cn.calrenor.day.model.R;

import me.gold.day.android.base.BaseActivity;
import me.gold.day.android.image.ImageOptions;
import me.gold.day.android.task.ImageLoaderHelper;
import me.gold.day.android.ui.liveroom.common.AppConfig;
import me.gold.day.android.ui.liveroom.util.AsyncImageLoader;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 查看大图: shows the picture of the "url" extra full screen, zoomable; a tap on the picture
 * closes it. Chat and room pictures ("AsyncImageLoader" extra) come from AsyncImageLoader's
 * memory cache, a portrait ("portrait" extra) from its cache file, any other picture through the
 * image loader with a progress bar.
 */
public class ImageViewAttachActivity extends BaseActivity {

	ImageView imageView;
	ProgressBar progressBar;
	PhotoViewAttacher attacher;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_view_attach);
		imageView = (ImageView) findViewById(R.id.imageView);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);

		String url = getIntent().getStringExtra("url");
		if (getIntent().getBooleanExtra("AsyncImageLoader", false)) {
			PhotoBitmapCallback callback = new PhotoBitmapCallback(this);
			Bitmap bitmap = AsyncImageLoader.getInstance().loadBitmap(url, null, callback);
			// A cached bitmap comes back at once and no callback follows.
			if (bitmap != null) {
				callback.onImageLoaded(bitmap, url);
			}
		} else if (getIntent().getStringExtra("portrait") != null) {
			ImageLoaderHelper helper = new ImageLoaderHelper(this);
			helper.setDownloader(new PhotoAttachCallback(this));
			helper.loadImage(imageView, url, getResources().getDisplayMetrics().widthPixels,
					getResources().getDisplayMetrics().heightPixels);
		} else {
			ImageLoader.getInstance().displayImage(url, imageView,
					ImageOptions.createOptions(this, AppConfig.getDefaultImageRes(this, true)),
					new PhotoLoadingListener(this));
		}
	}

	@Override
	protected void onDestroy() {
		if (attacher != null) {
			attacher.cleanup();
		}
		super.onDestroy();
	}

	/**
	 * Zooming and dragging need no follow-up here: the attacher keeps the picture in bounds itself.
	 */
	class MatrixChangeListener implements PhotoViewAttacher.OnMatrixChangedListener {

		@Override
		public void onMatrixChanged(RectF rect) {
		}
	}

	/**
	 * A tap on the picture closes the viewer.
	 */
	class PhotoTapListener implements PhotoViewAttacher.OnPhotoTapListener {

		@Override
		public void onPhotoTap(View view, float x, float y) {
			finish();
		}
	}
}
