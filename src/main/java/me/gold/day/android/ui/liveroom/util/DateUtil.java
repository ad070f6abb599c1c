package me.gold.day.android.ui.liveroom.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期格式化与解析
 */
public class DateUtil {

	private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

	private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

	/**
	 * A null date gives "".
	 */
	public static String formatDate(Date date, String pattern) {
		if (date == null) {
			return "";
		}
		return new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * A null or unparsable text gives null.
	 */
	public static Date parseDate(String text, String pattern) {
		if (text == null) {
			return null;
		}
		try {
			return new SimpleDateFormat(pattern).parse(text.trim());
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * "yyyy-MM-dd HH:mm:ss" to milliseconds; 0 when the text does not parse.
	 */
	public static long parseDateToMillis(String text) {
		Date date = parseDate(text, DATE_TIME_PATTERN);
		return date == null ? 0 : date.getTime();
	}

	/**
	 * 0 for Sunday through 6 for Saturday.
	 */
	public static int getWeekDay(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar.get(Calendar.DAY_OF_WEEK) - 1;
	}

	/**
	 * 星期几，例如 "星期四"
	 */
	public static String getDayLabel(Date date) {
		return WEEK_DAYS[getWeekDay(date)];
	}
}
