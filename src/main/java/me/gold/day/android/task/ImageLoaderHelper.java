package me.gold.day.android.task;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import cn.calrenor.day.format.CacheFiles;
import me.gold.day.android.tools.ImageUtils;

public class ImageLoaderHelper {

	Context context;

	/**
	 * Optional. ImageLoadCallback reads it when a download finishes, so setting it after loadImage
	 * still affects downloads already in progress.
	 */
	DownloadListener downloader = null;
	
	public DownloadListener getDownloader() {
		return downloader;
	}

	public void setDownloader(DownloadListener downloader) {
		this.downloader = downloader;
	}

	public interface DownloadListener {
		void onDownloaded();
	}

	public ImageLoaderHelper(Context context) {
		this.context = context;
	}

	public void loadImage(ImageView view, final String url, int width, int height) {
		File file = CacheFiles.getCacheFile(context, url);
		if (file.exists()) {
			ImageUtils.setImageFromFile(view, file.getAbsolutePath(), width, height);
			// The listener fires at once on a cache hit, or later from ImageLoadCallback after a
			// successful download; a failed download never fires it.
			if (downloader != null)
				downloader.onDownloaded();
		} else {
			new ImageDownloader(context).download(url,new ImageLoadCallback(this, url, view,width, height));			
		}
	}

	public void loadImageWithOptions(ImageView view, final String url, int width, int height,
			ImageLoader loader, DisplayImageOptions options) {
		// A null URL does nothing.
		if(url!=null){
			File file = CacheFiles.getCacheFile(context, url);
		if (file.exists()) {	
			loader.displayImage("file://"+file.getAbsolutePath(),view,options);
		} else {		
			new ImageDownloader(context).download(url,new CachedImageDisplay(this,url, loader, view, options));
		}
		}
	}
}
