/*
 * Static wrappers over MobclickAgent page, session, error and event tracking. String identifiers
 * and labels are trimmed before forwarding, so " login" and "login" reach MobclickAgent as the
 * same name; null values pass through unchanged. Page and event calls come in start/end or
 * begin/end pairs, and trimming makes the two halves match even if callers pad names differently.
 */
package me.gold.day.android.tools;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * 友盟统计封装，字符串参数会先去除首尾空格
 */
public class StatisticsUtil {

	/**
	 * 页面开始统计
	 * @param page
	 */
	public static void startPage(String page){
		if (page != null) {
			page = page.trim();
		}
		MobclickAgent.onPageStart(page);
	}

	/**
	 * 页面结束统计
	 */
	public static void endPage(String page){
		if (page != null) {
			page = page.trim();
		}
		MobclickAgent.onPageEnd(page);
	}

	/**
	 * 会话暂停统计
	 * @param context
	 */
	public static void pauseSession(Context context){
		// Pairs with resumeSession, which forwards to MobclickAgent.onResume for the same context.
		MobclickAgent.onPause(context);
	}

	/**
	 * 会话恢复统计
	 */
	public static void resumeSession(Context context){
		MobclickAgent.onResume(context);
	}

	/**
	 * 指定 appKey 和渠道的会话恢复统计
	 * @param context
	 * @param appKey
	 * @param channel
	 */
	public static void resumeSessionWithChannel(Context context, String appKey, String channel){
		if (appKey != null) {
			appKey = appKey.trim();
		}
		if (channel != null) {
			channel = channel.trim();
		}
		// Only appKey and channel are trimmed; context is forwarded as given.
		MobclickAgent.onResume(context, appKey, channel);
	}

	/**
	 * @param context
	 * @param error 错误信息
	 */
	public static void reportError(Context context, String error){
		// The error text is forwarded as given, without trimming.
		MobclickAgent.reportError(context, error);
	}

	/**
	 * 事件统计
	 * @param context
	 * @param eventId
	 */
	public static void trackEvent(Context context, String eventId){
		if (eventId != null) {
			eventId = eventId.trim();
		}
		MobclickAgent.onEvent(context, eventId);
	}

	/**
	 * 带标签的事件统计
	 * @param context
	 * @param eventId
	 * @param label
	 */
	public static void trackEventWithLabel(Context context, String eventId, String label){
		if (eventId != null) {
			eventId = eventId.trim();
		}
		if (label != null) {
			label = label.trim();
		}
		MobclickAgent.onEvent(context, eventId, label);
	}

	/**
	 * 事件开始统计
	 */
	public static void beginEvent(Context context, String eventId){
		if (eventId != null) {
			eventId = eventId.trim();
		}
		// endEvent trims the id the same way, so the begin and end calls reach MobclickAgent with
		// the same id.
		MobclickAgent.onEventBegin(context, eventId);
	}

	/**
	 * 事件结束统计
	 */
	public static void endEvent(Context context, String eventId){
		if (eventId != null) {
			eventId = eventId.trim();
		}
		MobclickAgent.onEventEnd(context, eventId);
	}

	/**
	 * 带标签的事件开始统计
	 * @param context
	 * @param eventId
	 * @param label
	 */
	public static void beginEventWithLabel(Context context, String eventId, String label){
		if (eventId != null) {
			eventId = eventId.trim();
		}
		if (label != null) {
			label = label.trim();
		}
		// The label is trimmed like the id, so endEventWithLabel can pass it padded differently
		// and still match.
		MobclickAgent.onEventBegin(context, eventId, label);
	}

	/**
	 * 带标签的事件结束统计
	 */
	public static void endEventWithLabel(Context context, String eventId, String label){
		if (eventId != null) {
			eventId = eventId.trim();
		}
		if (label != null) {
			label = label.trim();
		}
		MobclickAgent.onEventEnd(context, eventId, label);
	}
}
