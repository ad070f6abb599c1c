/*
 * Handles a tap on the welcome image. It reads the cached event JSON from the "cache_img"
 * preferences, parses it into a CommonResponse of MyEventInfo, and asks IntentRouter for a target
 * intent. Only when each of these steps yields a value does it leave the loading screen and open
 * the target with "gohome" set; otherwise the tap does nothing.
 */
package me.gold.day.android.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import cn.calrenor.day.entity.MyEventInfo;
import cn.calrenor.day.entity.response.CommonResponse;

import me.gold.day.android.helper.IntentRouter;

class WelcomeEventClickListener implements View.OnClickListener {
  final LoadingActivity activity;

  WelcomeEventClickListener(LoadingActivity a) {
    this.activity = a;
  }

  @SuppressWarnings("unchecked")
  @Override
  public void onClick(View v) {
    SharedPreferences sp1 = activity.activity.getSharedPreferences("cache_img", 0);
    String eventInfoJson = sp1.getString("welcom_img_eventInfoJson", null);
    if (eventInfoJson != null) {
      CommonResponse<MyEventInfo> resp = CommonResponse.fromJson(eventInfoJson, MyEventInfo.class);
      MyEventInfo item = resp.getData();
      if (item != null) {
        Intent i = IntentRouter.createIntent(activity.activity, item);
        if (i != null) {
          // finish current page
          activity.handler.removeMessages(0);
          activity.finish();
          i.putExtra("gohome", true);
          activity.startActivity(i);
        }
      }
    }

  }
}
