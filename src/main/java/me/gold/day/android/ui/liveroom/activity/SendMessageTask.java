/*
 * Sends one chat message off the main thread, then reacts on the main thread. A success code is
 * tracked, toasted, reloads the messages and may start a once-per-day interaction report. Any
 * other code is tracked as failed and toasted.
 */
package me.gold.day.android.ui.liveroom.activity;

import android.os.AsyncTask;

import cn.calrenor.day.dao.UserInfoDao;
import cn.calrenor.day.entity.trude.UserInfo;
import cn.calrenor.day.model.ResourceIds;
import me.gold.day.android.tools.StatisticsUtil;
import me.gold.day.android.ui.liveroom.common.LiveDataHelper;
import me.gold.day.android.ui.liveroom.common.PrefsUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * async send chat message
 * 
 * 
 */
class SendMessageTask extends AsyncTask<String, Object, Integer> {

  final TabChatActivity activity;

  SendMessageTask(TabChatActivity activity) {
    this.activity = activity;
  }

  @Override
  protected Integer doInBackground(String... text) {
    // Only the first argument is sent, together with the activity's shared request parameters.
    return sendMessage(text);
  }

  protected Integer sendMessage(String... text) {
    Integer result =
        LiveDataHelper.requestResultCode(activity.activity, text[0],
            activity.requestParams);
    return result;
  }

  @Override
  protected void onPostExecute(Integer result) {
    onSendResult(result);
  }

  protected void onSendResult(Integer result) {
    super.onPostExecute(result);
    // A null result skips all feedback: no toast, no tracking and no reload.
    if (result != null) {
      if (result == LiveDataHelper.SUCCESS_CODE) {
        StatisticsUtil.trackEventWithLabel(activity.activity, activity.getResources().getString(
            ResourceIds.StringRes.umeng_page_text_living_tabchat), activity.roomTitle + "_success");
        activity.showCusToast("发送成功,请等待审核..");
        // The reload runs a fresh LoadMessagesTask, with false passed to both the task and the URL
        // builder.
        activity.new LoadMessagesTask(false).execute(activity.buildUrl(false));

        // interactionState is set before SendInteractionTask starts, so a later success in the same
        // activity does not start it again.
        if (activity.interactionState == null) {
          UserInfoDao userInfoDao = new UserInfoDao(activity.activity);
          UserInfo userInfo = userInfoDao.getUserInfo();
          if (userInfo != null) {
            // The last interaction time is stored per user id in the "user_info" preferences; the
            // default of 0 means none was recorded, so the report starts at once.
            String interactiveTimeKey = "live_interactive_time" + userInfo.getUserId();
            long interactiveTime =
                PrefsUtil.getLong(activity.activity, "user_info", interactiveTimeKey, 0L);
            if (interactiveTime > 0) {
              try {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
                // Both times become yyyyMMdd numbers in the device's default zone, so any later
                // calendar day gives a positive difference, while an earlier time on the same day
                // gives 0 and no report.
                long interactiveDateTime = Long.parseLong(dateFormat.format(new Date(interactiveTime)));
                long nowDay = Long.parseLong(dateFormat.format(new Date(System.currentTimeMillis())));
                if(nowDay - interactiveDateTime > 0){
                    // interactionState is set only when a report starts, so a same-day check
                    // leaves it null and the next success checks again.
                    activity.interactionState = "live_interactive";
                    activity.new SendInteractionTask().execute();
                }
              } catch (NumberFormatException e) {
                e.printStackTrace();
              }  
            } else {
              activity.interactionState = "live_interactive";
              activity.new SendInteractionTask().execute();
            }
          }
        }

      } else {
        StatisticsUtil.trackEventWithLabel(activity.activity, activity.getResources().getString(
            ResourceIds.StringRes.umeng_page_text_living_tabchat), activity.roomTitle + "_failed");
        activity.showCusToast("发送失败请重试");
      }
    }
  }

}
