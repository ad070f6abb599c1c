/*
 * Fetches the IM switch over HTTP off the main thread and stores it as the isInvestmentAdviser
 * flag.
 */
package me.gold.day.android.ui;

import cn.calrenor.day.config.AppSettings;
import me.gold.day.android.ui.liveroom.common.LiveRoomHttp;

/**
 * 获取是否显示投资建议
 */
class NaviImThread extends Thread {
    final NaviActivity activity;


    NaviImThread(NaviActivity naviActivity) {
        this.activity = naviActivity;
    }

    @Override
    public void run() {
        try {
            String enableStr = LiveRoomHttp.doGet(activity.activity, "http://mobile.service.example/news/enable/im");
            // Only a non-null reply is stored, and parseBoolean turns anything other than "true"
            // in any case into false.
            if (enableStr != null) {
                boolean enable = Boolean.parseBoolean(enableStr);
                AppSettings.getInstance(activity.activity).putBoolean("isInvestmentAdviser", enable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
