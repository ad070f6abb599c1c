/*
 * Dispatches three alarm actions. "guess" first sets a backup alarm 15 minutes after the order's
 * data time, then starts GuessInsertTask to settle the order. "guess_bak" hands off to
 * GuessAlarmUtil.fetchGuessData. "getdk" starts SubscribeCheckTask. The static callback is the one
 * piece of state shared with GuessInsertTask, which passes it successful settlements.
 * SubscribeCheckTask calls the two signal finders and showNotification.
 */
package me.gold.day.android.receiver;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Html;

import cn.calrenor.day.entity.GuessOrder;
import cn.calrenor.day.model.ResourceIds;
import cn.calrenor.day.view.CandleData;
import cn.calrenor.day.view.IndicatorCalculator;
import cn.calrenor.day.view.view.DKCandleStickChart;

import java.util.List;

import me.gold.day.android.tools.GuessAlarmUtil;
import me.gold.day.android.ui.liveroom.common.LogUtil;
import me.gold.day.android.ui.liveroom.util.PhoneValidator;
import me.gold.day.android.ui.liveroom.util.StringUtils;

/**
 * Settles guess orders when their alarms fire, and on the repeating "getdk" alarm scans the
 * subscribed products for new signals (SubscribeCheckTask), using the helpers below.
 */
public class AlarmReceiver extends BroadcastReceiver {
	String tag = AlarmReceiver.class.getSimpleName();
	public static final String ACTION_GUESS = "guess";
	public static final String ACTION_GUESS_BAK = "guess_bak";
	public static final String ACTION_GETDK = "getdk";

	/**
	 * 1000 * 60 * 15 = 900000 ms, which is 15 minutes. It is added to the order's data time, not
	 * to the current time.
	 */
	long ALARM_OFFSET_MS = 1000 * 60 * 15;

	public static Handler.Callback getCallback() {
		return callback;
	}

	public static void setCallback(Handler.Callback callback) {
		AlarmReceiver.callback = callback;
	}

	/**
	 * It is static because the system may create a new receiver for each broadcast, so only a
	 * class-level value reaches the tasks. When it is null, settlement results are dropped.
	 */
	public static Handler.Callback callback = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtil.logError(tag, "onReceive");
		// Any other action is ignored. The guess alarm settles its order and sets the backup; the
		// backup settles the user's running guess from the server's list.
		if (ACTION_GUESS.equals(intent.getAction())) {
			scheduleBackupAlarm(context, intent);
			uploadGuess(context, intent);
		} else if (ACTION_GUESS_BAK.equals(intent.getAction())) {
			GuessAlarmUtil.fetchGuessData(context);
		} else if (ACTION_GETDK.equals(intent.getAction())) {
			checkSubscriptions(context, intent);
		}
	}

	/**
	 * 更新竞猜任务
	 */
	void uploadGuess(final Context context, final Intent intent) {
		// The network call runs in an AsyncTask so it stays off the main thread, where onReceive
		// runs.
		new GuessInsertTask(this, intent, context)
				.execute("http://api.example/user/guessMarket/insertGuess");
	}

	/**
	 * 添加后备提交定时器
	 */
	void scheduleBackupAlarm(Context context, Intent intent) {
		try {
			LogUtil.logError(tag, "startAlarmBak");
			// The "object" extra must hold a serialized GuessOrder; if it is missing, no backup is
			// scheduled.
			GuessOrder order = (GuessOrder) intent
					.getSerializableExtra("object");
			LogUtil.logError(tag, "order==null" + (order == null));
			if (order != null) {
				Intent alarmIntent = new Intent(context, AlarmReceiver.class);
				alarmIntent.setAction(ACTION_GUESS_BAK);
				alarmIntent.putExtra("object", order);
				// Request code 0 with the same action and target makes every call match the same
				// PendingIntent, so AlarmManager.set replaces any earlier backup alarm instead of
				// adding one.
				PendingIntent alarmSender = PendingIntent.getBroadcast(context,
						0, alarmIntent, 0);
				long time = order.getDatatime();
				LogUtil.logError(tag, "time=" + time);
				// A data time of 0 means the order has no time, so no backup alarm is set.
				if (time != 0) {
					AlarmManager amMgr = (AlarmManager) context
							.getSystemService(Context.ALARM_SERVICE);
					// RTC_WAKEUP fires at wall-clock time even when the device is asleep. For
					// example, a data time of 10:00 fires the backup at 10:15.
					amMgr.set(AlarmManager.RTC_WAKEUP,
							time + ALARM_OFFSET_MS, alarmSender);// 15分钟后启动。
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void checkSubscriptions(Context context, Intent intent) {
		new SubscribeCheckTask(this, context).execute("");
	}

	/**
	 * Null title or content becomes empty. Both strings pass through formatHtml and then
	 * Html.fromHtml, which turns markup into plain text. The title's hash serves as both the
	 * PendingIntent request code and the notification id, so a later notification with the same
	 * title replaces the earlier one. FLAG_UPDATE_CURRENT then swaps in the new intent's extras.
	 */
	static void showNotification(Context context, Intent intent, String title,
			String content) {
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		String safeTitle = StringUtils.valueOrDefault(title, "");
		String safeContent = StringUtils.valueOrDefault(content, "");
		String titleText = Html.fromHtml(PhoneValidator.formatHtml(safeTitle))
				.toString();
		String contentText = Html
				.fromHtml(PhoneValidator.formatHtml(safeContent)).toString();
		PendingIntent pIntent = PendingIntent.getActivity(context,
				safeTitle.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = new Notification(
				ResourceIds.DrawableRes.app_icon, titleText,
				System.currentTimeMillis());
		notification.setLatestEventInfo(context, titleText, contentText,
				pIntent);
		// 设置默认提示音
		notification.defaults = Notification.DEFAULT_SOUND;
		// 点击后自动清除通知
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		// Maximum priority asks the system to show the notification prominently; the sound comes
		// from DEFAULT_SOUND.
		notification.priority = Notification.PRIORITY_MAX;
		manager.notify(safeTitle.hashCode(), notification);

	}

	/**
	 * 计算最新的多空信号方向和位置
	 */
	int[] findLatestSignal(Context context,
			List<CandleData> stickData) {
		LogUtil.logError(tag, "step to caclLasteDK");
		int i = 0;
		int dkLasteOritional = -1, dklastePosition = -1;
		for (i = 0; i < stickData.size(); i++) {
			if (i < 8) { // 前8个数据不要!!!
				continue;
			}
			// A zero MA5 or MA10 means the moving averages are not filled in yet, so the candle is
			// skipped.
			if (stickData.get(i).getMa5() == 0
					|| stickData.get(i).getMa10() == 0) {
				continue;
			}
			// Upper signal: the high reaches the upper Bollinger band, RSI is above 60, the high
			// is above MA5, MA10, MA20 and MA30, and both MA5 and MA60 are positive.
			if (stickData.get(i).getHigh() >= stickData.get(i)
					.getBollUp()
					&& stickData.get(i).getRsi() > 60
					&& stickData.get(i).getHigh() > stickData.get(i)
							.getMa5()
					&& stickData.get(i).getHigh() > stickData.get(i)
							.getMa30()
					&& stickData.get(i).getHigh() > stickData.get(i)
							.getMa10()
					&& stickData.get(i).getHigh() > stickData.get(i)
							.getMa20() && stickData.get(i).getMa5() > 0
					&& stickData.get(i).getMa60() > 0) {
				dkLasteOritional = 1;
				dklastePosition = i;
				break;
			} else if (stickData.get(i).getLow() <= stickData.get(i)
					.getBollDown()
					&& stickData.get(i).getRsi() < 40
					&& stickData.get(i).getLow() < stickData.get(i)
							.getBollMid()
					&& stickData.get(i).getLow() < stickData.get(i)
							.getBollUp()
					&& stickData.get(i).getLow() < stickData.get(i)
							.getMa60()
					&& stickData.get(i).getLow() < stickData.get(i)
							.getBollDown()) {
				dkLasteOritional = 2;
				dklastePosition = i;
				break;
			}
		}
		return new int[] { dkLasteOritional, dklastePosition - 2 > 8 ? dklastePosition - 2
				: dklastePosition };
	}

	/**
	 * 找新的DK交叉点
	 */
	int[] findLatestCrossSignal(Context context, List<CandleData> stickData) {
		LogUtil.logError(tag, "step to caclLasteDK4Future");
		int i = 0;
		List<CandleData> ema_1 = IndicatorCalculator.calculateEma(stickData,
				DKCandleStickChart.EMA_PERIOD_1, true);
		List<CandleData> ema_2 = IndicatorCalculator.calculateEma(stickData,
				DKCandleStickChart.EMA_PERIOD_2, true);
		LogUtil.logError(tag, "stickData.size()=" + stickData.size());
		LogUtil.logError(tag, "ema_1.size()=" + ema_1.size());
		LogUtil.logError(tag, "ema_2.size()=" + ema_2.size());
		int dkLasteOritional = -1, dklastePosition = -1;
		for (i = 0; i < stickData.size(); i++) {
			if (i < 8) { // 前8个数据不要!!!
				continue;
			}
			if (stickData.get(i).getMa5() == 0
					|| stickData.get(i).getMa10() == 0) {
				continue;
			}
			// Checking the size of each EMA list first means a shorter series makes the condition
			// false instead of throwing. An upper signal needs the first EMA below the second.
			if (i < ema_1.size() && i < ema_2.size()
					&& ema_1.get(i).getValue() < ema_2.get(i)
							.getValue()
					&& stickData.get(i).getRsi() > 60
					&& stickData.get(i).getHigh() > stickData.get(i)
							.getMa5()
					&& stickData.get(i).getHigh() > stickData.get(i)
							.getMa30()
					&& stickData.get(i).getHigh() > stickData.get(i)
							.getMa10()
					&& stickData.get(i).getHigh() > stickData.get(i)
							.getMa20() && stickData.get(i).getMa5() > 0
					&& stickData.get(i).getMa60() > 0) {
				LogUtil.logError(tag, i
						+ " \u6700\u65b0\u4e0a\u65b9\u4fe1\u53f7 ema_1.get(i).getValue()=" + ema_1
					.get(i).getValue() + " ema_2.get(i).getValue()="
					+ ema_2.get(i).getValue());
				dkLasteOritional = 1;
				dklastePosition = i;
				break;
			} else if (i < ema_1.size() && i < ema_2.size()
					&& ema_1.get(i).getValue() > ema_2.get(i)
							.getValue()
					&& stickData.get(i).getRsi() < 40
					&& stickData.get(i).getLow() < stickData.get(i)
							.getBollMid()
					&& stickData.get(i).getLow() < stickData.get(i)
							.getBollUp()
					&& stickData.get(i).getLow() < stickData.get(i)
							.getMa60()
					&& stickData.get(i).getLow() < stickData.get(i)
							.getBollDown()) {
				LogUtil.logError(tag, i
						+ " \u6700\u65b0\u4e0b\u65b9\u4fe1\u53f7 ema_1.get(i).getValue()=" + ema_1
					.get(i).getValue() + " ema_2.get(i).getValue()="
					+ ema_2.get(i).getValue());
				dkLasteOritional = 2;
				dklastePosition = i;
				break;
			}
		}
		LogUtil.logError(tag, "dklastePosition=" + dklastePosition
				+ " dkLasteOritional=" + dkLasteOritional);
		// Unlike findLatestSignal, the position is returned unshifted.
		return new int[] { dkLasteOritional, dklastePosition };
	}
}
