/*
 * Keeps a shared download queue with a set of pending keys, downloads a URL into a file, and
 * decodes image files at a reduced size into an ImageView. queue and pending are public statics
 * that callers fill and drain; buildKey joins url, path and tag into the string stored in pending.
 * download and setImageFromFile work alone and do not touch the queue.
 */
package me.gold.day.android.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

/**
 * 图片文件：下载队列（由QueueWorkerThread处理）和按尺寸从文件显示
 */
public class ImageUtils {

	/** 一个下载项：把url下载到path */
	public static class QueueItem {
		public final String url;
		public final String path;
		public final String tag;

		public QueueItem(String url, String path, String tag) {
			this.url = url;
			this.path = path;
			this.tag = tag;
		}
	}

	/** 待下载的队列；QueueWorkerThread waits on it */
	public static final LinkedList<QueueItem> queue = new LinkedList<QueueItem>();

	/** 已在队列中的下载项的key */
	public static final Set<String> pending = new HashSet<String>();

	public static String buildKey(String url, String path, String tag) {
		return url + "|" + path + "|" + tag;
	}

	/**
	 * Downloads url into the file path; a failed download leaves no file behind.
	 */
	public static void download(String url, String path, String tag) {
		File file = new File(path);
		HttpURLConnection conn = null;
		InputStream in = null;
		FileOutputStream out = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			in = conn.getInputStream();
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			// Closing here lets an error on close reach the catch, which deletes the file; the
			// finally block closes both streams a second time.
			out.close();
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
			// Removes the partly written file. Any exception ends here, including a bad URL or a
			// failed connection.
			file.delete();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException ignored) {
				}
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException ignored) {
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Shows the image file in the view, decoded at the largest power-of-two reduction that keeps
	 * it at least width x height (no reduction when either is 0 or less).
	 */
	public static void setImageFromFile(ImageView view, String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		if (width > 0 && height > 0) {
			// Example: a 1000x800 file with a 200x200 target reaches sample 4, because at sample 8
			// the width would be 125, which is below 200. It then decodes at 250x200.
			while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
				sample *= 2;
			}
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		// A missing or unreadable file gives null and leaves the view unchanged.
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
		}
	}
}
