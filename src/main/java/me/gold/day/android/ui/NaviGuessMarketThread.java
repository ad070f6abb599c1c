/*
 * Loads the guess-market switch over HTTP on its own thread and saves it to AppSettings.
 */
package me.gold.day.android.ui;

import cn.calrenor.day.config.AppSettings;
import me.gold.day.android.ui.liveroom.common.LiveRoomHttp;

/**
 * 获取是否允许竞猜
 */
class NaviGuessMarketThread extends Thread {
    final NaviActivity activity;


    NaviGuessMarketThread(NaviActivity naviActivity) {
        this.activity = naviActivity;
    }

    @Override
    public void run() {
        try {
            String enableStr = LiveRoomHttp.doGet(activity.activity,
                    "http://mobile.service.example/news/enable/guessMarket");
            // With no response the old setting stays; a body of "true", ignoring case, enables it,
            // and any other body disables it.
            if (enableStr != null) {
                boolean enable = Boolean.parseBoolean(enableStr);
                AppSettings.getInstance(activity.activity).setGuessMarketEnabled(enable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
