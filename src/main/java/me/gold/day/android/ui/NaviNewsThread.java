/*
 * Decides on a background thread whether the navigation screen shows news. It asks the server only
 * for builds from certain app stores and only before a fixed cutoff time, then writes the answer
 * to the activity's showNews field.
 */
package me.gold.day.android.ui;

import java.util.ArrayList;
import java.util.List;

import cn.calrenor.day.config.AppSettings;
import cn.calrenor.day.model.ResourceIds;
import me.gold.day.android.ui.liveroom.common.LiveRoomHttp;
import me.gold.day.android.ui.liveroom.util.DateUtil;

/**
 * 获取是否展示资讯界面
 */
class NaviNewsThread extends Thread {
    final NaviActivity activity;


    NaviNewsThread(NaviActivity naviActivity) {
        this.activity = naviActivity;
    }

    @Override
    public void run() {
        try {
            // The store names come from string resources, and the build's channel must equal one
            // of them exactly for the request to be made.
            List appStores = new ArrayList();
            appStores.add(activity.activity.getResources().getString(ResourceIds.StringRes.market_baidu));
            appStores.add(activity.activity.getResources().getString(ResourceIds.StringRes.market_taobao));
            appStores.add(activity.activity.getResources().getString(ResourceIds.StringRes.market_huawei));
            String umeng_channel = AppSettings.getInstance(activity.activity).getMarket();

            // The fixed cutoff is parsed on each run; once the current time reaches or passes it,
            // the request is skipped.
            long endTime = DateUtil.parseDateToMillis("2015-09-24 00:00:00");
            long curTime = System.currentTimeMillis();
            // For example, a channel equal to market_huawei and a current time before the cutoff
            // sends the request; any other channel or a later time leaves showNews untouched.
            if (appStores.contains(umeng_channel) && ((endTime - curTime) > 0)) {
                String news = LiveRoomHttp.doGet(activity.activity,
                        "http://mobile.service.example/news/enable/news");
                if (news != null) {
                    // A reply of "true" in any case sets showNews to true, and any other text sets
                    // it to false.
                    boolean showNews = Boolean.parseBoolean(news);
                    activity.showNews = showNews;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
