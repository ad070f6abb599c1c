/*
 * Fetches a remote on/off flag on a background thread and stores it as the "isInvestmentAdviser"
 * setting. Boolean.parseBoolean gives true only for "true" in any letter case, so any other body
 * stores false.
 */
package me.gold.day.android.ui;

import cn.calrenor.day.config.AppSettings;

import me.gold.day.android.ui.liveroom.common.LiveRoomHttp;
import me.gold.day.android.ui.liveroom.common.LogUtil;

class InvestmentSwitchThread extends Thread {
  final LoadingActivity activity;

  InvestmentSwitchThread(LoadingActivity a) {
    this.activity = a;
  }

  @Override
  public void run() {
    try {
      String switchUrl = "http://mobile.service.example/news/enable/im";
      String is = LiveRoomHttp.doGet(activity.activity, switchUrl);
      LogUtil.logError(activity.TAG, "getInvestmentAdviserSwitich====" + is);
      boolean b = false;
      // A null response, or an exception, leaves the stored setting unchanged.
      if (is != null) {
        b = Boolean.parseBoolean(is);
        AppSettings.getInstance(activity.activity).putBoolean("isInvestmentAdviser", b);
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }
}
