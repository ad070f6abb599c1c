package cn.calrenor.day.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import me.gold.day.android.service.ApiSigner;

/**
 * The app's settings, kept in one SharedPreferences file. Each setting is stored under one key,
 * so what the settings screens write is what the other screens and the charts read.
 */
public class AppSettings {

	private static final String PREFS_NAME = "app_settings";

	/** Product line of this build: 10 Gold Day (9 crude oil, 11 touzile and 12 VIP touzile). */
	private static final int SOURCE_ID = 10;
	/** Manifest meta-data naming the market (app store) the build is published in. */
	private static final String CHANNEL_META_DATA = "UMENG_CHANNEL";

	private static final String KEY_GUIDE_COMPLETED = "guide_completed";
	private static final String KEY_INTRODUCTION_SHOWN = "introduction_shown";
	private static final String KEY_SUBSCRIBE_TIP_SHOWN = "subscribe_tip_shown";
	private static final String KEY_GUESS_MARKET_ENABLED = "guess_market_enabled";
	private static final String KEY_DATA_READY = "data_ready";
	private static final String KEY_HIGHLIGHT_ON = "highlight_on";
	private static final String KEY_PUSH_ON = "push_on";
	private static final String KEY_SMALL_WINDOW_ON = "small_window_on";
	private static final String KEY_SHOW_PICTURE = "show_picture";
	private static final String KEY_LARGE_FONT = "large_font";
	private static final String KEY_REFRESH_INTERVAL = "refresh_interval";
	private static final String KEY_LAST_REFRESH_TIME = "last_refresh_time";
	private static final String KEY_LAST_UPDATE_TIME = "last_update_time";
	private static final String KEY_SELECTED_LOCAL_ID = "selected_local_id";
	private static final String KEY_MACD_SHORT = "macd_short";
	private static final String KEY_MACD_LONG = "macd_long";
	private static final String KEY_MACD_SIGNAL = "macd_signal";
	private static final String KEY_SMA_SHORT = "sma_1";
	private static final String KEY_SMA_MIDDLE = "sma_2";
	private static final String KEY_SMA_LONG = "sma_3";
	private static final String KEY_EMA_FIRST = "ema_1";
	private static final String KEY_EMA_SECOND = "ema_2";
	private static final String KEY_EMA_THIRD = "ema_3";
	private static final String KEY_RSI_SHORT = "rsi_1";
	private static final String KEY_RSI_MIDDLE = "rsi_2";
	private static final String KEY_RSI_LONG = "rsi_3";
	private static final String KEY_KDJ = "kdj_period";
	private static final String KEY_BOLL = "boll_period";
	private static final String KEY_BOLL_DEVIATION = "boll_width";

	private static AppSettings instance;

	private final Context context;
	private final SharedPreferences prefs;
	private String versionName;
	private int versionCode;
	private String market;

	private AppSettings(Context context) {
		this.context = context;
		this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static synchronized AppSettings getInstance(Context context) {
		Context app = context.getApplicationContext();
		if (instance == null || instance.context != app) {
			instance = new AppSettings(app);
		}
		return instance;
	}

	/**
	 * Reads the version and the market of the installed package.
	 */
	public void init() {
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = info.versionName;
			versionCode = info.versionCode;
			ApplicationInfo app = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle meta = app.metaData;
			market = meta != null && meta.get(CHANNEL_META_DATA) != null ? String.valueOf(meta.get(CHANNEL_META_DATA)) : "";
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			versionName = "";
			market = "";
		}
	}

	public boolean getBoolean(String key, boolean defValue) {
		return prefs.getBoolean(key, defValue);
	}

	public void putBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).apply();
	}

	private int getInt(String key, int defValue) {
		return prefs.getInt(key, defValue);
	}

	private void putInt(String key, int value) {
		prefs.edit().putInt(key, value).apply();
	}

	private long getLong(String key, long defValue) {
		return prefs.getLong(key, defValue);
	}

	private void putLong(String key, long value) {
		prefs.edit().putLong(key, value).apply();
	}

	public int getSourceId() {
		return SOURCE_ID;
	}

	public String getMarket() {
		if (market == null) {
			init();
		}
		return market;
	}

	public String getVersionName() {
		if (versionName == null) {
			init();
		}
		return versionName;
	}

	public String getVersionCode() {
		if (versionName == null) {
			init();
		}
		return String.valueOf(versionCode);
	}

	/** True for the production servers this build talks to. */
	public boolean isOnlineServer() {
		return true;
	}

	/** The optionals list always follows live quotes; no screen offers another mode. */
	public boolean isRealtimeMode() {
		return true;
	}

	/**
	 * The base parameters with their "auth" signature, for the quote server's urls.
	 */
	public Map<String, String> getTokenMap() {
		Map<String, String> params = ApiSigner.buildBaseParams(context);
		params.put(ApiSigner.AUTH_PARAM, ApiSigner.sign(context, params));
		return params;
	}

	/**
	 * Appends params to url as a UTF-8 encoded query in the map's order, e.g. "http://h/p" and
	 * {a=1, b=x y} give "http://h/p?a=1&b=x+y"; a url that has a query gets "&" instead.
	 */
	public String buildUrl(String url, Map<String, String> params) {
		StringBuilder sb = new StringBuilder(url);
		char separator = url.indexOf('?') < 0 ? '?' : '&';
		try {
			for (Map.Entry<String, String> param : params.entrySet()) {
				sb.append(separator).append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=');
				if (param.getValue() != null) {
					sb.append(URLEncoder.encode(param.getValue(), "UTF-8"));
				}
				separator = '&';
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}

	public boolean isGuideCompleted() {
		return getBoolean(KEY_GUIDE_COMPLETED, false);
	}

	public void setGuideCompleted(boolean completed) {
		putBoolean(KEY_GUIDE_COMPLETED, completed);
	}

	public boolean isIntroductionShown() {
		return getBoolean(KEY_INTRODUCTION_SHOWN, false);
	}

	public void setIntroductionShown(boolean shown) {
		putBoolean(KEY_INTRODUCTION_SHOWN, shown);
	}

	public boolean isSubscribeTipShown() {
		return getBoolean(KEY_SUBSCRIBE_TIP_SHOWN, false);
	}

	public void setSubscribeTipShown(boolean shown) {
		putBoolean(KEY_SUBSCRIBE_TIP_SHOWN, shown);
	}

	/** The server's guess-market switch, off until the server turns it on. */
	public boolean isGuessMarketEnabled() {
		return getBoolean(KEY_GUESS_MARKET_ENABLED, false);
	}

	public void setGuessMarketEnabled(boolean enabled) {
		putBoolean(KEY_GUESS_MARKET_ENABLED, enabled);
	}

	/** True once the quotes of this product line have been synced to the local store. */
	public boolean isDataReady() {
		return getBoolean(KEY_DATA_READY, false);
	}

	public void setDataReady(boolean ready) {
		putBoolean(KEY_DATA_READY, ready);
	}

	/** Keeps the screen on. */
	public boolean isHighlightOn() {
		return getBoolean(KEY_HIGHLIGHT_ON, false);
	}

	public void setHighlightOn(boolean on) {
		putBoolean(KEY_HIGHLIGHT_ON, on);
	}

	public boolean isPushOn() {
		return getBoolean(KEY_PUSH_ON, true);
	}

	public void setPushOn(boolean on) {
		putBoolean(KEY_PUSH_ON, on);
	}

	public boolean isSmallWindowOn() {
		return getBoolean(KEY_SMALL_WINDOW_ON, false);
	}

	public void setSmallWindowOn(boolean on) {
		putBoolean(KEY_SMALL_WINDOW_ON, on);
	}

	/** Whether news pages show their pictures. */
	public boolean isShowPicture() {
		return getBoolean(KEY_SHOW_PICTURE, true);
	}

	public void setShowPicture(boolean show) {
		putBoolean(KEY_SHOW_PICTURE, show);
	}

	public boolean isLargeFont() {
		return getBoolean(KEY_LARGE_FONT, false);
	}

	public void setLargeFont(boolean large) {
		putBoolean(KEY_LARGE_FONT, large);
	}

	/** Quote refresh interval in milliseconds. */
	public int getRefreshInterval() {
		return getInt(KEY_REFRESH_INTERVAL, 5000);
	}

	public void setRefreshInterval(int millis) {
		putInt(KEY_REFRESH_INTERVAL, millis);
	}

	/** Last refresh of the strategy list and the small window; now when never set. */
	public long getLastRefreshTime() {
		return getLong(KEY_LAST_REFRESH_TIME, System.currentTimeMillis());
	}

	public void setLastRefreshTime(long time) {
		putLong(KEY_LAST_REFRESH_TIME, time);
	}

	/** Last update of the optionals list; now when never set. */
	public long getLastUpdateTime() {
		return getLong(KEY_LAST_UPDATE_TIME, System.currentTimeMillis());
	}

	public void setLastUpdateTime(long time) {
		putLong(KEY_LAST_UPDATE_TIME, time);
	}

	/** Local id of the product the small window shows, null when none was picked. */
	public String getSelectedLocalId() {
		return prefs.getString(KEY_SELECTED_LOCAL_ID, null);
	}

	public void saveSelectedLocalId(String localId) {
		prefs.edit().putString(KEY_SELECTED_LOCAL_ID, localId).apply();
	}

	// K-line indicator periods, set on the indicator settings screen (KlineNormSetActiviy).

	public int getMacdShortPeriod() {
		return getInt(KEY_MACD_SHORT, 12);
	}

	public void setMacdShortPeriod(int period) {
		putInt(KEY_MACD_SHORT, period);
	}

	public int getMacdLongPeriod() {
		return getInt(KEY_MACD_LONG, 26);
	}

	public void setMacdLongPeriod(int period) {
		putInt(KEY_MACD_LONG, period);
	}

	public int getMacdSignalPeriod() {
		return getInt(KEY_MACD_SIGNAL, 9);
	}

	public void setMacdSignalPeriod(int period) {
		putInt(KEY_MACD_SIGNAL, period);
	}

	public int getSmaShortPeriod() {
		return getInt(KEY_SMA_SHORT, 5);
	}

	public void setSmaShortPeriod(int period) {
		putInt(KEY_SMA_SHORT, period);
	}

	public int getSmaMiddlePeriod() {
		return getInt(KEY_SMA_MIDDLE, 10);
	}

	public void setSmaMiddlePeriod(int period) {
		putInt(KEY_SMA_MIDDLE, period);
	}

	public int getSmaLongPeriod() {
		return getInt(KEY_SMA_LONG, 20);
	}

	public void setSmaLongPeriod(int period) {
		putInt(KEY_SMA_LONG, period);
	}

	public int getEmaFirstParam() {
		return getInt(KEY_EMA_FIRST, 5);
	}

	public void setEmaFirstParam(int period) {
		putInt(KEY_EMA_FIRST, period);
	}

	public int getEmaSecondParam() {
		return getInt(KEY_EMA_SECOND, 10);
	}

	public void setEmaSecondParam(int period) {
		putInt(KEY_EMA_SECOND, period);
	}

	public int getEmaThirdParam() {
		return getInt(KEY_EMA_THIRD, 20);
	}

	public void setEmaThirdParam(int period) {
		putInt(KEY_EMA_THIRD, period);
	}

	public int getRsiShortPeriod() {
		return getInt(KEY_RSI_SHORT, 6);
	}

	public void setRsiShortPeriod(int period) {
		putInt(KEY_RSI_SHORT, period);
	}

	public int getRsiMiddlePeriod() {
		return getInt(KEY_RSI_MIDDLE, 12);
	}

	public void setRsiMiddlePeriod(int period) {
		putInt(KEY_RSI_MIDDLE, period);
	}

	public int getRsiLongPeriod() {
		return getInt(KEY_RSI_LONG, 24);
	}

	public void setRsiLongPeriod(int period) {
		putInt(KEY_RSI_LONG, period);
	}

	public int getKdjPeriod() {
		return getInt(KEY_KDJ, 9);
	}

	public void setKdjPeriod(int period) {
		putInt(KEY_KDJ, period);
	}

	public int getBollPeriod() {
		return getInt(KEY_BOLL, 20);
	}

	public void setBollPeriod(int period) {
		putInt(KEY_BOLL, period);
	}

	/** Width of the BOLL bands in standard deviations. */
	public int getBollDeviation() {
		return getInt(KEY_BOLL_DEVIATION, 2);
	}

	public void setBollDeviation(int deviation) {
		putInt(KEY_BOLL_DEVIATION, deviation);
	}
}
