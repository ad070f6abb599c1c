/*
 * Turns a received push message into a system notification that opens a routed screen.
 * dispatchMessage reads the route from the message's extra map under ActivityRouter.ACTION_KEY,
 * parses it with ActivityRouter.parseRouteIntent, marks the Intent with GO_HOME_KEY and passes it
 * to postNotification. Messages without extras, without a route or with an unparseable route post
 * nothing.
 */
package me.gold.day.android.tools;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;

import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import cn.calrenor.day.model.ResourceIds;
import me.gold.day.android.ui.liveroom.util.PhoneValidator;
import me.gold.day.android.ui.liveroom.util.StringUtils;

public class PushNotificationUtil {

    @SuppressWarnings("unused")
    private static final String TAG = "MyNotificationUtil";


    /**
     * 处理接收到的消息
     *
     * @param act
     * @param msg
     */
    public static void dispatchMessage(Context act, Bitmap notificationBigIcon,
                                       UMessage msg) {
        if ((msg != null) && (msg.extra != null)) {
            if (msg.extra.size() == 0) {
                return;
            }

            String action = null;
            if (msg.extra.containsKey(ActivityRouter.ACTION_KEY)) {
                action = msg.extra.get(ActivityRouter.ACTION_KEY);
            }

            // 有跳转路由
            if ((action != null) && action.trim().length() != 0) {
                Intent intent = ActivityRouter.parseRouteIntent(act, action);

                // 如果能解析出intent
                if (intent != null) {
                    // This makes ActivityRouter.shouldGoHome return true for the screen the
                    // notification opens.
                    intent.putExtra(ActivityRouter.GO_HOME_KEY, true);
                    postNotification(act, intent, msg);
                }
            }
        }
    }

    public static void postNotification(Context act, Intent intent,
                                        UMessage msg) {
        NotificationManager manager = (NotificationManager) act
                .getSystemService(Context.NOTIFICATION_SERVICE);


        String title = StringUtils.valueOrDefault(msg.title, "");
        title = PhoneValidator.formatHtml(title);
        String text = StringUtils.valueOrDefault(msg.text, "");
        // Both strings then go through Html.fromHtml, so markup is removed and only plain text is
        // shown.
        text = PhoneValidator.formatHtml(text);

        // 去掉html格式
        title = Html.fromHtml(title).toString();
        text = Html.fromHtml(text).toString();


        // The message's hashCode is the request code, so distinct messages usually get distinct
        // PendingIntents; FLAG_UPDATE_CURRENT replaces the extras when codes coincide.
        PendingIntent pi = PendingIntent.getActivity(act, msg.hashCode(),
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification noti = new Notification(ResourceIds.DrawableRes.app_icon, title,
                System.currentTimeMillis());
        noti.setLatestEventInfo(act, title, text, pi);
        noti.defaults = Notification.DEFAULT_SOUND;
        // Auto-cancel removes the notification once it is tapped.
        noti.flags |= Notification.FLAG_AUTO_CANCEL;
        noti.priority = Notification.PRIORITY_MAX;



        // When PushAgent merges notifications, every message reuses id 0 and replaces the previous
        // one. Otherwise each message's hashCode gives it its own entry.
        if (!PushAgent.getInstance(act).getMergeNotificaiton()) {
            manager.notify(msg.hashCode(), noti);
        } else {
            manager.notify(0, noti);
        }
    }

}
