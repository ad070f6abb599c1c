package me.gold.day.android.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.message.PushAgent;

/**
 * 设备标识（OpenUDID）。The id is made once from DeviceIdUtil and kept in "openudid_prefs", where
 * OpenUDIDService also hands it to other apps.
 */
public class DeviceHelper {

	private static final String PREFS = "openudid_prefs";
	private static final String KEY = "openudid";

	private static String openUdid;

	private static boolean pushEnabled = false;

	public static synchronized void init(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String id = preferences.getString(KEY, null);
		if (id == null) {
			id = DeviceIdUtil.getUniqueId(context);
			preferences.edit().putString(KEY, id).commit();
		}
		openUdid = id;
		// A logged-in user's device id is sent to the server once a run (the task checks the login).
		new UdidUploadTask(context.getApplicationContext()).execute();
	}

	public static boolean isInitialized() {
		return openUdid != null;
	}

	/**
	 * Initialises on first use.
	 */
	public static String getDeviceId(Context context) {
		if (!isInitialized()) {
			init(context);
		}
		return openUdid;
	}

	public static boolean isPushEnabled() {
		return pushEnabled;
	}

	public static void enablePush(Context context) {
		PushAgent.getInstance(context).enable();
		pushEnabled = true;
	}
}
