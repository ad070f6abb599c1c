/*
 * Receives push messages and, only while the app's push setting is on, parses the body extra into
 * a message object and posts a system notification for it. Tapping or dismissing that notification
 * sends a broadcast to the notification receiver. The broadcast carries the serialised message and
 * a type code that tells the two actions apart. Any exception while parsing or posting is printed
 * and the message is dropped.
 */
package me.gold.day.android.app;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.text.Spanned;

import com.google.gson.Gson;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengBaseIntentService;
import com.umeng.message.entity.UMessage;

import cn.calrenor.day.config.AppSettings;
import cn.calrenor.day.model.ResourceIds;
import me.gold.day.android.push.AppNotificationReceiver;
import me.gold.day.android.ui.liveroom.common.LogUtil;
import me.gold.day.android.ui.liveroom.util.PhoneValidator;
import me.gold.day.android.ui.liveroom.util.StringUtils;

import org.json.JSONObject;

public class PushIntentService extends UmengBaseIntentService {

	private static final String TAG = "PushIntentService";

	@Override
	protected void onMessage(Context context, Intent intent) {
		super.onMessage(context, intent);
		try {

			// With push turned off the message is ignored entirely, so no notification appears.
			if (AppSettings.getInstance(context).isPushOn()) {
				String message = intent.getStringExtra("body");
				// The body extra must be JSON; a missing or malformed body throws and ends in the
				// catch below.
				JSONObject jsonMsg = new JSONObject(message);
				UMessage msg = new UMessage(jsonMsg);
				LogUtil.logDebug(TAG, "message=" + message);
				LogUtil.logDebug(TAG, "custom=" + msg.custom);
				showNotification(context, msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("deprecation")
	private void showNotification(Context context, UMessage msg) {
		if (msg != null) {
			Intent intent = new Intent(context, AppNotificationReceiver.class);
			Gson gson = new Gson();
			// The whole message is serialised with Gson so the receiver can rebuild it from the
			// MSG extra.
			String msgStr = gson.toJson(msg);
			LogUtil.logError(TAG, "msg");
			intent.putExtra("MSG", msgStr);
			NotificationCompat.Builder builder = new NotificationCompat.Builder(
					this);
			String stitle = StringUtils.valueOrDefault(msg.title, "");
			String stext = StringUtils.valueOrDefault(msg.text, "");
			// Title and text pass through formatHtml, then Html.fromHtml and toString, so the
			// notification shows plain text without markup.
			String title = PhoneValidator.formatHtml(stitle);
			String text = PhoneValidator.formatHtml(stext);

			Spanned spTitle = Html.fromHtml(title);
			title = spTitle.toString();

			Spanned spText = Html.fromHtml(text);
			text = spText.toString();

			builder.setContentTitle(title);
			builder.setTicker(title);
			builder.setContentText(text);
			Bitmap bitmap=BitmapFactory.decodeResource(getResources(), ResourceIds.DrawableRes.app_icon);
			builder.setLargeIcon(bitmap);
			builder.setSmallIcon(ResourceIds.DrawableRes.app_icon);
			// Priority 1 is the compat library's high priority.
			builder.setPriority(1);
			builder.setAutoCancel(true);
			builder.setWhen(System.currentTimeMillis());
			// When a message id is present, repeated deliveries of that message get the same
			// number, so they replace their own notification and PendingIntents; without an id,
			// the object's hash is used.
			int id = msg.hashCode();
			if (msg.msg_id != null) {
				id = msg.msg_id.hashCode();
			}
			// Tap broadcasts carry MSG_TYPE 110 and dismiss broadcasts carry 120.
			// FLAG_UPDATE_CURRENT refreshes the extras of an existing PendingIntent with the same
			// request code.
			PendingIntent contentIntent = PendingIntent.getBroadcast(context, id,
					intent.putExtra("MSG_TYPE", 110),
					PendingIntent.FLAG_UPDATE_CURRENT);
			builder.setContentIntent(contentIntent);
			// The dismiss request code is the bitwise complement of the message identity, so it
			// never equals the tap request code.
			int pid = ~id;
			// For example, id 5 gives the dismiss request code -6.
			PendingIntent deleteIntent = PendingIntent.getBroadcast(context, pid, intent.putExtra("MSG_TYPE", 120),	PendingIntent.FLAG_UPDATE_CURRENT);
			builder.setDeleteIntent(deleteIntent);
			NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			int NOTIFICATION_ID;
			// merged notifications share a single id
			if (PushAgent.getInstance(context).getMergeNotificaiton()) {
				// With id 0, each new notification replaces the previous one; otherwise each
				// message id keeps its own notification.
				NOTIFICATION_ID = 0;
			} else {
				NOTIFICATION_ID = id;
			}
			nm.notify(NOTIFICATION_ID, builder.build());
		}
	}
}
