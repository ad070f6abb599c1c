/*
 * Turns raw bytes into Base64 text on one line, because NO_WRAP leaves out line breaks.
 */
package me.gold.day.android.ui.liveroom.util;

import android.util.Base64;

/**
 * 聊天内容编码：发送前转为Base64文本
 */
public class ChatEncoder {

	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
