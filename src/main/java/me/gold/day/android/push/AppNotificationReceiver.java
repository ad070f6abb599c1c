/*
 * Turns a push-message broadcast into a click or dismiss action on its notification. The intent
 * carries the message as JSON and a type code. Gson parses the JSON into a UMessage, and the
 * notification id comes from the message. A click whose "action" extra is not blank is resolved by
 * ActivityRouter into an intent, which is started, reported as clicked, and its notification
 * cancelled. Every other type is reported as dismissed and its notification cancelled.
 */
package me.gold.day.android.push;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

import me.gold.day.android.tools.ActivityRouter;
import me.gold.day.android.ui.liveroom.common.LogUtil;

/**
 * 应用通知和广播接收者
 */

public class AppNotificationReceiver extends BroadcastReceiver {
	String tag = AppNotificationReceiver.class.getSimpleName();
	public static final String EXTRA_MSG = "MSG";
	public static final String EXTRA_MSG_TYPE = "MSG_TYPE";
	public static final int TYPE_CLICK = 110;
	public static final int TYPE_DISMISS = 120;

	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtil.logError(tag, "onReceive--");
		try {
			if (intent!=null) {
				// The default of 120 equals TYPE_DISMISS, so an intent without a type is handled
				// as a dismissal.
				int msgType = intent.getIntExtra(EXTRA_MSG_TYPE, 120);
				String strMsg = intent.getStringExtra(EXTRA_MSG);
				if (strMsg!=null) {
					//将MSG 反序列化为 UMessage
					UMessage uMessage = new Gson().fromJson (strMsg, UMessage.class );
					if (uMessage!=null) {
						// The hash of msg_id is preferred because String.hashCode gives the same
						// id for the same message text every time it is parsed; the object's own
						// hash is used only when msg_id is missing.
						int id = uMessage.hashCode();
						if (uMessage.msg_id!=null) {
							id = uMessage.msg_id.hashCode();
						}
						LogUtil.logError(tag, "uMessage.title "+uMessage.title+" id="+id);
						NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
						if (msgType == TYPE_CLICK) {
							String action ="";
							if (uMessage.extra.containsKey("action")) {
								action = uMessage.extra.get("action");
							} 
							if (action != null && action.trim().length() != 0) {
								Intent i = ActivityRouter.parseRouteIntent(context, action);
								if (i!=null) {
									// The flag is needed because the activity is started from a
									// receiver's context, not from an activity.
									i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									i.putExtra("gohome", true);
									context.startActivity(i);
									// Tracking and cancelling happen only when the route resolved
									// to an intent; otherwise the notification stays.
									UTrack.getInstance(context).trackMsgClick(uMessage);
									//取消通知栏
									manager.cancel(id);
								}
							}
						} else {
							UTrack.getInstance(context).trackMsgDismissed(uMessage);
							//取消通知栏
							manager.cancel(id);
						}
					}
				}
			}
		} catch (Exception e) {
			// Any failure, including malformed JSON, is printed and ignored, so the broadcast ends
			// without any action.
			e.printStackTrace();
		}
	}
}
