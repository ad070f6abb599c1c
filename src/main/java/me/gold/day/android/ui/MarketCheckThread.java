/*
 * On a background thread, decides whether the splash screen passes news display on to the next
 * screen. The server is asked only when two conditions hold: the app's market channel matches one
 * of three channel names from string resources, and the current time is before a fixed cutoff. The
 * parsed reply is stored in the activity's showNews, which LoadingHandler forwards as
 * "isShowNews". In every other case, showNews keeps its previous value.
 */
package me.gold.day.android.ui;

import java.util.ArrayList;
import java.util.List;

import cn.calrenor.day.config.AppSettings;
import cn.calrenor.day.model.ResourceIds.StringRes;

import me.gold.day.android.ui.liveroom.common.LiveRoomHttp;
import me.gold.day.android.ui.liveroom.util.DateUtil;

class MarketCheckThread extends Thread {
  final LoadingActivity activity;

  MarketCheckThread(LoadingActivity a) {
    this.activity = a;
  }

  @Override
  public void run() {
    try {
      // Before the cutoff date, the Baidu, Taobao and Huawei channels ask the server whether to show news
      List<String> markets = new ArrayList<String>();
      markets.add(activity.activity.getResources().getString(StringRes.market_baidu));
      markets.add(activity.activity.getResources().getString(StringRes.market_taobao));
      markets.add(activity.activity.getResources().getString(StringRes.market_huawei));
      String mc = AppSettings.getInstance(activity.activity).getMarket();
      long current = System.currentTimeMillis();
      long nextWeek = DateUtil.parseDateToMillis("2015-09-24 00:00:00");

      // The difference is positive only while the current time is before the cutoff. After the
      // cutoff, no request is made.
      if (markets.contains(mc) && (nextWeek - current > 0)) {
        String is = LiveRoomHttp.doGet(activity.activity, "http://mobile.service.example/news/enable/news");
        if (is != null) {
          // parseBoolean gives true only for "true" in any letter case; any other non-null body
          // sets showNews to false.
          activity.showNews = Boolean.parseBoolean(is);
        }
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

}
