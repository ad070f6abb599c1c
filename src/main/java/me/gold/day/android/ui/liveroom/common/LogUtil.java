/*
 * Wraps android.util.Log so that each call is written only when DEBUG is true; when it is false,
 * every method returns without logging. The overloads that take a Throwable pass it on, so Log
 * also prints its stack trace.
 */
package me.gold.day.android.ui.liveroom.common;

import android.util.Log;

public class LogUtil {
	

	/**
	 * Copied from AppConfig.DEBUG once, when this class is initialized.
	 */
	public static final boolean DEBUG = AppConfig.DEBUG;
	
	public static void logError(String tag, String msg) {
		if(DEBUG) {
			Log.e(tag, msg);
		}
	}
	
	public static void logError(String tag, String msg, Throwable e) {
		 if(DEBUG) {
			Log.e(tag, msg, e);
		}
	}
	 
	public static void logDebug(String tag, String msg) {
		if(DEBUG) {
			Log.d(tag, msg);
		}
	}
	
	public static void logDebug(String tag, String msg, Throwable e) {
		if(DEBUG) {
			Log.d(tag, msg, e);
		}
	}
	
	/**
	 * Logs at error level exactly as logError does; only the name differs.
	 */
	public static void logErrorSecondary(String tag, String msg) {
		 if(DEBUG) {
			Log.e(tag, msg);
		}
	}
	
	public static void logErrorSecondary(String tag, String msg, Throwable e) {
		 if(DEBUG) {
			Log.e(tag, msg, e);
		}
	}
	
	public static void logInfo(String tag, String msg) {
		 if(DEBUG) {
			 Log.i(tag, msg);
		}
	}
	
	public static void logInfo(String tag, String msg, Throwable e) {
		 if(DEBUG) {
			 Log.i(tag, msg, e);
		}
	}
	
	public static void logWarn(String tag, String msg) {
		 if(DEBUG) {
			 Log.w(tag, msg);
		}
	}
	
	public static void logWarn(String tag, String msg, Throwable e) {
		if(DEBUG) {
			 Log.w(tag, msg, e);
		}
	}
	
	
}
