/*
 * Hands both arguments straight to DeviceIdUtil.valueOrDefault and returns its result unchanged.
 */
package me.gold.day.android.ui.liveroom.util;

import me.gold.day.android.tools.DeviceIdUtil;

/**
 * 字符串默认值处理：对象为null、空白或"null"时返回默认值，否则返回它的字符串。
 */
public class StringUtils {

	public static String valueOrDefault(Object value, String def) {
		return DeviceIdUtil.valueOrDefault(value, def);
	}
}
