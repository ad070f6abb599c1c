/*
 * Fetches the guess-market switch from the server on a background thread and saves it in
 * AppSettings.
 */
package me.gold.day.android.ui;

import cn.calrenor.day.config.AppSettings;
import me.gold.day.android.ui.liveroom.common.LiveRoomHttp;

/**
 * 获取是否允许竞猜
 */
class LoadingGuessMarketThread extends Thread {
    final LoadingActivity activity;

    LoadingGuessMarketThread(LoadingActivity loadingActivity) {
        this.activity = loadingActivity;
    }

    @Override
    public void run() {
        try {
            // The HTTP call blocks, so it runs here in run(), off the main thread.
            String enableStr = LiveRoomHttp.doGet(activity.activity,
                    "http://mobile.service.example/news/enable/guessMarket");
            // A null response leaves the stored setting unchanged; otherwise parseBoolean returns
            // true only for "true" in any letter case, so any other body saves false.
            if (enableStr != null) {
                boolean enable = Boolean.parseBoolean(enableStr);
                AppSettings.getInstance(activity.activity).setGuessMarketEnabled(enable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
