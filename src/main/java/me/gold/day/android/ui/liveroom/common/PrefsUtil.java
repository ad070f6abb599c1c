/*
 * Reads and writes single long and String values in private SharedPreferences, with the long
 * methods able to target any named file and the String methods fixed to DEFAULT_FILE.
 */
package me.gold.day.android.ui.liveroom.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences helpers. Methods without a file name use the file "PreferenceSetting"; the
 * others use the named file.
 */
public class PrefsUtil {

	public static final String DEFAULT_FILE = "PreferenceSetting";

	private static SharedPreferences prefs(Context context, String file) {
		// MODE_PRIVATE keeps the file readable only by this app.
		return context.getSharedPreferences(file, Context.MODE_PRIVATE);
	}

	public static long getLong(Context context, String file, String key, long defValue) {
		return prefs(context, file).getLong(key, defValue);
	}

	public static void putLong(Context context, String file, String key, long value) {
		// commit() writes synchronously, so the value is on disk once this returns.
		prefs(context, file).edit().putLong(key, value).commit();
	}

	public static long getLong(Context context, String key, long defValue) {
		return getLong(context, DEFAULT_FILE, key, defValue);
	}

	public static void putLong(Context context, String key, long value) {
		putLong(context, DEFAULT_FILE, key, value);
	}

	public static String getString(Context context, String key, String defValue) {
		return prefs(context, DEFAULT_FILE).getString(key, defValue);
	}

	/**
	 * Returns null when the key has never been stored.
	 */
	public static String getString(Context context, String key) {
		return getString(context, key, null);
	}

	public static void putString(Context context, String key, String value) {
		prefs(context, DEFAULT_FILE).edit().putString(key, value).commit();
	}
}
