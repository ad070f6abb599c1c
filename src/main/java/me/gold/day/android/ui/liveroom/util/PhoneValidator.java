package me.gold.day.android.ui.liveroom.util;

import java.security.MessageDigest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 手机号、密码、短信验证码的校验，请求签名的摘要，以及显示文本的html处理
 */
public class PhoneValidator {

	/** 11位手机号：1开头，第二位3-9 */
	private static final Pattern MOBILE = Pattern.compile("1[3-9]\\d{9}");

	/** 短信里第一段独立的4-8位数字，前后不连着别的数字 */
	private static final Pattern SMS_CODE = Pattern.compile("(?<!\\d)\\d{4,8}(?!\\d)");

	public static boolean isMobileNumber(String phone) {
		return phone != null && MOBILE.matcher(phone).matches();
	}

	/**
	 * 密码必须为6-16个字符
	 */
	public static boolean isValidPassword(String password) {
		return password != null && password.length() >= 6 && password.length() <= 16;
	}

	/**
	 * The verification code in an SMS body, or "" when there is none.
	 */
	public static String extractCode(String smsBody) {
		if (smsBody == null) {
			return "";
		}
		Matcher matcher = SMS_CODE.matcher(smsBody);
		return matcher.find() ? matcher.group() : "";
	}

	/**
	 * MD5 of the UTF-8 bytes as 32 lower-case hex digits. ApiSigner sends it as "auth".
	 */
	public static String digest(String text) {
		try {
			byte[] bytes = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Plain replacement of every occurrence; null stays null.
	 */
	public static String replace(String text, String target, String replacement) {
		return text == null ? null : text.replace(target, replacement);
	}

	/**
	 * Keeps the line breaks of plain text through Html.fromHtml: each one becomes "&lt;br/&gt;".
	 * Null stays null.
	 */
	public static String formatHtml(String text) {
		if (text == null) {
			return null;
		}
		return text.replace("\r\n", "<br/>").replace("\n", "<br/>");
	}
}
