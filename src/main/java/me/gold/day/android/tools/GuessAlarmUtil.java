/*
 * Schedules and cancels a one-shot wake-up alarm that delivers a GuessOrder to AlarmReceiver under
 * the action "guess", and starts GuessDataTask to refresh guess data for a logged-in user. Start
 * and cancel build the same receiver intent with request code 0, so cancel removes whatever start
 * scheduled.
 */
package me.gold.day.android.tools;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cn.calrenor.day.dao.UserInfoDao;
import cn.calrenor.day.entity.GuessOrder;

import me.gold.day.android.receiver.AlarmReceiver;
import me.gold.day.android.ui.liveroom.common.LogUtil;

/**
 * 
 * @description: 闹铃工具
 */
public class GuessAlarmUtil {

    /**
     * Log tag also used by GuessDataTask.
     */
    public static String TAG = "GuessUtil";

    public static final long TIMEOUT_MS = 4000;

    /**
     * 闹铃时间偏移，为4小时零5秒
     */
    public static long ALARM_OFFSET = 4 * 60 * 60 * 1000 + 5 * 1000;

    /**
     * 
     * @description 设置定时器准时玩竞猜
     * @param context
     * @param order
     */
    public static void startGuessAlarm(Context context, GuessOrder order) {
        try {
            LogUtil.logError(TAG, "startAlarm");
            Intent intent = new Intent(context, AlarmReceiver.class);
            intent.setAction("guess");
            intent.putExtra("object", order);
            // FLAG_UPDATE_CURRENT swaps the extras of an existing matching broadcast, so only the
            // latest order is delivered.
            PendingIntent sender = PendingIntent.getBroadcast(context, 0,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);

            long time = order.getDatatime();
                LogUtil.logError(TAG, "time=" + time);
            // A zero timestamp schedules nothing; otherwise a datatime of T fires at T +
            // 14,405,000 ms.
            if (time != 0) {
                AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                am.set(AlarmManager.RTC_WAKEUP, time + ALARM_OFFSET, sender);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void cancelGuessAlarm(Context context, GuessOrder order) {
        try {
            LogUtil.logError(TAG, "cancleAlarm");
            Intent intent = new Intent(context, AlarmReceiver.class);
            intent.setAction("guess");
            intent.putExtra("object", order);
            // Extras are not part of intent matching, so any order finds the pending broadcast set
            // by startGuessAlarm.
            PendingIntent sender = PendingIntent.getBroadcast(context, 0,
                    intent, 0);
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            am.cancel(sender);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void fetchGuessData(Context context) {
        // 如果用户已经登录，获取最新的竞猜数据
        UserInfoDao userInfoDao = new UserInfoDao(context);
        // Guests skip the request.
        if (userInfoDao.hasUserInfo()) {
            new GuessDataTask(context).execute("http://mobile.service.example/user/guessMarket/selectUser");
        }
    }
}
