/*
 * Fetches the welcome-image URL from the given address in the background. It saves the image
 * locally when the URL differs from the last cached key. The key is updated only after a
 * successful save, so a failed save is tried again on a later run. The task returns null for a
 * blank response and "" otherwise; handleResult does nothing further with the result.
 */
package me.gold.day.android.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import me.gold.day.android.ui.liveroom.common.LiveRoomHttp;
import me.gold.day.android.ui.liveroom.common.LogUtil;

class WelcomeImageTask extends AsyncTask<String, Integer, String> {
  final LoadingActivity activity;

  final long startTime;

  WelcomeImageTask(LoadingActivity a, long time) {
    this.activity = a;
    this.startTime = time;
  }

  @Override
  protected String doInBackground(String... fragmentStrings) {
    return fetchWelcomeImage(fragmentStrings);
  }

  @Override
  protected void onPostExecute(String result) {
    handleResult(result);
  }

  // [1] 尝试加载欢迎画面数据
  protected String fetchWelcomeImage(String... params) {
    String imgUrl = null;
    try {
      // The first execute() argument is the address. Without one, the access throws, the exception
      // is caught, and "" is returned.
      imgUrl = LiveRoomHttp.doGet(activity.activity, params[0]);

      LogUtil.logError(activity.TAG, "take time getStringFromGet  " + (System.currentTimeMillis() - startTime));
      if (imgUrl != null && imgUrl.trim().length() != 0) {

        // cache key
        SharedPreferences sp = activity.activity.getSharedPreferences("cache_img", Context.MODE_PRIVATE);
        String cachekey = sp.getString("welcom_img_cachekey", null);
        // invalid is true when no key is stored or the stored key differs from the new URL.
        // Example: a stored key equal to the fetched URL gives false and skips the save.
        boolean invalid = !(cachekey != null && imgUrl != null && cachekey.equals(imgUrl));

        if (invalid) {
          // The save runs on the worker thread, so the UI is not blocked while the image is
          // written.
          boolean saved = activity.saveToFile(activity.activity, imgUrl, "WELOCME_LOCAL_FILE_NAME");
          if (saved) {
            // 缓存cacheKey
            activity.cacheWelcomeKey(activity.activity, imgUrl);
          }
          LogUtil.logError(activity.TAG, "take time getStringFromGet and save bg " + (System.currentTimeMillis() - startTime));
          LogUtil.logError(activity.TAG, "is saved " + saved);
        }
      } else {
        // A null or blank response returns null right away. Exceptions fall through to the ""
        // return below.
        return null;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    return "";
  }

  protected void handleResult(String result) {
    // AsyncTask's default onPostExecute is empty, so the result is not used further.
    super.onPostExecute(result);
  }
}
