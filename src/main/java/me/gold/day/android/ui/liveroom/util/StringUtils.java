package me.gold.day.android.ui.liveroom.util;

import me.gold.day.android.tools.DeviceIdUtil;

/**
 * 字符串默认值处理。每个方法都是同一条规则：对象为null、空白或"null"时返回默认值，否则返回它的字符串。
 */
public class StringUtils {

	public static String valueOrDefault(Object value, String def) {
		return DeviceIdUtil.valueOrDefault(value, def);
	}

	public static String orDefault(Object value, String def) {
		return valueOrDefault(value, def);
	}

	public static String defaultIfNull(Object value, String def) {
		return valueOrDefault(value, def);
	}

	public static String defaultIfEmpty(Object value, String def) {
		return valueOrDefault(value, def);
	}

	public static String defaultString(Object value, String def) {
		return valueOrDefault(value, def);
	}

	public static String nullToDefault(Object value, String def) {
		return valueOrDefault(value, def);
	}

	public static String formatOrDefault(Object value, String def) {
		return valueOrDefault(value, def);
	}

	public static String trimName(Object value, String def) {
		return valueOrDefault(value, def);
	}

	public static String convert(Object value, String def) {
		return valueOrDefault(value, def);
	}
}
