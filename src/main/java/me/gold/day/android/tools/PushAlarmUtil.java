/*
 * Keeps a repeating wake-up alarm that sends the "getdk" action to AlarmReceiver. It also stores
 * per-key timestamps in the private "dk_alarm" preferences and converts an Optional to and from a
 * pipe-separated string. startAlarm and cancelAlarm build the same intent and request code, so
 * cancel removes the alarm that start set. fetchSubscribes starts SubscribeListTask, which decides
 * whether the alarm stays on.
 */
package me.gold.day.android.tools;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import cn.calrenor.day.dao.UserInfoDao;
import cn.calrenor.day.entity.Optional;

import java.util.Calendar;
import java.util.Date;

import me.gold.day.android.receiver.AlarmReceiver;
import me.gold.day.android.ui.liveroom.common.LogUtil;
import me.gold.day.android.ui.liveroom.util.DateUtil;

public class PushAlarmUtil {

    public static final String TAG = "DKPushUtil";
    public static final boolean DEBUG = false;

    public static void startAlarm(Context context) {
        try {
            LogUtil.logError(TAG, "startAlarm");
            Intent intent = new Intent(context, AlarmReceiver.class);
            // 匹配ID 一样的只后一次起作用
            intent.setAction("getdk");
            // Request code 0 and the fixed action identify this alarm, so a second startAlarm
            // replaces the earlier schedule.
            PendingIntent sender = PendingIntent.getBroadcast(context, 0,
                    intent, 0);

            // 设置起始时间：下一个整点之后5分钟
            String dtStr1 = DateUtil.formatDate(new Date(), "yyyy-MM-dd HH");
            Date dt1 = DateUtil.parseDate(dtStr1, "yyyy-MM-dd HH");
            Calendar c = Calendar.getInstance();
            c.setTime(dt1);
            c.add(Calendar.HOUR_OF_DAY, 1);
            dt1 = c.getTime();
            long startYTime = dt1.getTime();

            long fivemin = 5 * 60 * 1000;

            // 重复间隔为65分钟
            long anHour = 13 * 300 * 1000;

            LogUtil.logError(TAG, "startYTime=" + startYTime);
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            am.setRepeating(AlarmManager.RTC_WAKEUP, startYTime
                    + fivemin, anHour, sender);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void cancelAlarm(Context context) {
        try {
            LogUtil.logError(TAG, "cancleAlarm");
            Intent intent = new Intent(context, AlarmReceiver.class);
            intent.setAction("getdk");
            PendingIntent sender = PendingIntent.getBroadcast(context, 0,
                    intent, 0);
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            am.cancel(sender);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static long getAlarmTimestamp(Context context, String key) {
        // Returns 0 when the key is null or was never stored.
        long expTime = 0;
        if (key != null) {
            SharedPreferences sp = context.getSharedPreferences("dk_alarm",Context.MODE_PRIVATE);
            // key, timestamp
            expTime = sp.getLong(key, 0);
        }
        return expTime;
    }

    public static void putAlarmTimestamp(Context context, String key,long timestamp) {
        if (key != null) {
            SharedPreferences sp = context.getSharedPreferences("dk_alarm",Context.MODE_PRIVATE);
            Editor editor = sp.edit();
            // key, timestamp
            editor.putLong(key, timestamp);
            // commit writes synchronously before returning.
            editor.commit();
        }
    }

    public static void clearAlarmPrefs(Context context) {
        SharedPreferences sp = context.getSharedPreferences("dk_alarm", Context.MODE_PRIVATE);
        // Drops every stored timestamp, not just one key.
        sp.edit().clear().commit();
    }

    public static Optional parseOptional(String optionalStr) {
        if (optionalStr != null) {
            try {
                Optional optional = new Optional();
                // Splits on a literal pipe, and missing trailing fields stay unset: "gold|AU"
                // gives type gold and codes AU with no title. A null input returns null.
                String[] ary = optionalStr.split("\\|");
                if (ary.length > 0) {
                    optional.setType(ary[0]);
                }
                if (ary.length > 1) {
                    optional.setTreaty(ary[1]);
                    // The second field fills treaty, product code and custom code alike.
                    optional.setProductCode(ary[1]);
                    optional.setCustomCode(ary[1]);
                }

                if (ary.length > 2) {
                    optional.setTitle(ary[2]);
                }
                return optional;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static String serializeOptional(Optional opt) {
        if (opt != null) {
            try {
                StringBuilder ret = new StringBuilder();
                // Writes only type, product code and title, the same three fields parseOptional
                // reads back.
                ret.append(opt.getType()).append("|")
                        .append(opt.getProductCode()).append("|")
                        .append(opt.getTitle());
                return ret.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static void fetchSubscribes(Context context) {
        UserInfoDao userInfoDao = new UserInfoDao(context);
        // Only a logged-in user triggers the subscription check.
        if (userInfoDao.hasUserInfo()) {
            new SubscribeListTask(context).execute();
        }
    }
}
