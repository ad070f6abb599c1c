/*
 * Downloads a URL into its cache file on a background AsyncTask and reports through the
 * ScrollObserver methods. onScrollTop is called before starting, onDragStart on success,
 * onScrollBottom on failure and onDragEnd on cancellation. A file that already exists in the cache
 * counts as success without any network request.
 */
package me.gold.day.android.task;

import android.content.Context;
import android.os.AsyncTask;

import cn.calrenor.day.format.CacheFiles;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import me.gold.day.android.e.ScrollObserver;

public class ImageDownloader {
	private Context context;
	
	public ImageDownloader(Context context){
		this.context = context;
	}
	
	public void download(String url,ScrollObserver callback) {
		DownloadTask task = new DownloadTask(url,callback);
		// The string argument is ignored; the task uses the URL given to its constructor.
		task.execute("");
	}
	
	class DownloadTask extends AsyncTask<String, Integer, String> {
		
		private String url;
		private ScrollObserver callback;
		private File file;
		public DownloadTask(String url,ScrollObserver callback){
			this.url = url;
			this.callback = callback;
		}
		
		@Override
		protected void onPreExecute() {			
			super.onPreExecute();
			if(callback!=null)
			callback.onScrollTop();
		}
		
		@Override
		protected String doInBackground(String... params) {
			return downloadFile(params);
		}
		
		protected String downloadFile(String... params) {
			String result = null;
			 file = CacheFiles.getCacheFile(context, url);
			// A null cache file gives a null result, which is reported as failure.
			if (file == null)
				return result;
			// An existing file is taken as complete, which is why a partial file is deleted on
			// failure below.
			if (file.exists())
				return "succ";
			InputStream input = null;
			FileOutputStream fos = null;
			try {
				URL mUrl = new URL(url);
				HttpURLConnection hConnect = (HttpURLConnection) mUrl.openConnection();
				input = hConnect.getInputStream();
				// Reads the response through a 32 KB buffer.
				byte[] buff = new byte[1024 * 32];
				int read = -1;
				fos = new FileOutputStream(file);
	            while ((read = input.read(buff)) != -1) {
	            	fos.write(buff, 0, read);
	            	fos.flush();
	            }
	            result = "succ";	            
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try{
					if (fos != null)
						fos.close();
					if (input != null)
						input.close();
				}catch (Exception e) {
					e.printStackTrace();
				}
				// Any exception leaves result null, so the partial file is removed. The next call
				// then downloads again instead of reporting success for a truncated file.
				if (result == null)
					file.delete();
			}
			
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			notifyResult(result);
		}
		
		
		protected void notifyResult(String result){
			super.onPostExecute(result);
			// Success is recognised only by the exact string succ; any other value, including
			// null, goes to onScrollBottom.
			if("succ".equals(result)){
				if(callback!=null)
					callback.onDragStart();
			}else{
				if(callback!=null)
					callback.onScrollBottom();
			}
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
			if(callback!=null)
				callback.onDragEnd();
		}
		
	}
}
