/*
 * Builds the common request fields and the "auth" signature that GuessApi attaches to its
 * requests. buildBaseParams seeds an insertion-ordered map, and callers add their own fields to
 * it. Callers pass the map to sign and only afterwards put the result under AUTH_PARAM, so the
 * signature never covers itself. Signing joins the values in map order, with a key appended last,
 * and hashes the result with PhoneValidator.digest.
 */
package me.gold.day.android.service;

import android.content.Context;

import cn.calrenor.day.config.AppSettings;
import cn.calrenor.day.model.ResourceIds;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import me.gold.day.android.tools.DeviceHelper;
import me.gold.day.android.ui.liveroom.util.PhoneValidator;

public class ApiSigner {

    public static final String TIME_PARAM = "t";
    public static final String SIGN_KEY_MAIN = "YOUR_SIGN_KEY_MAIN";
    public static final String SIGN_KEY_ALT = "YOUR_SIGN_KEY_ALT";
    public static final String DEVICE_ID_PARAM = "deviceId";
    public static final String SOURCE_ID_PARAM = "sourceId";
    public static final String MARKET_PARAM = "market";
    public static final String APP_VERSION_PARAM = "appVersion";
    public static final String MOBILE_INFO_PARAM = "mobileInfo";
	public static final String UDID_PARAM = "udid";
    public static final String CODE_PARAM = "code";
	public static final String CODE_KEY_PARAM = "codeKey";
    public static final String AUTH_PARAM = "auth";

    /**
     * Only values are joined, with no names and no separators, so the order in which fields were
     * put decides the signed string. Example: t=1000, deviceId=abc, sourceId=9 gives "1000abc9",
     * then the market value and the key. A null value appends as "null".
     */
    public static String sign(Context context, Map<String, String> params) {
        LinkedHashMap<String, String> tmp = new LinkedHashMap<String, String>();
        tmp.putAll(params);
        String key = SIGN_KEY_MAIN;
        // If params already holds "key", its value is replaced but it keeps its earlier position
        // instead of moving to the end.
        tmp.put("key", key);
        StringBuffer sb = new StringBuffer();
        Set<String> keys = tmp.keySet();
        for(String k : keys ){
            sb.append(tmp.get(k));
        }
        return PhoneValidator.digest(sb.toString());
    }

    /**
     * Joins values the same way as sign, but drops any "password" entry first and uses the
     * alternate key.
     */
    public static String signWithoutPassword(Context context, Map<String, String> params) {
        LinkedHashMap<String, String> tmp = new LinkedHashMap<String, String>();
        tmp.putAll(params);
        tmp.remove("password");
        String key = SIGN_KEY_ALT;
        tmp.put("key", key);
        StringBuffer sb = new StringBuffer();
        Set<String> keys = tmp.keySet();
        for(String k : keys ){
            sb.append(tmp.get(k));
        }
        return PhoneValidator.digest(sb.toString());
    }

    /**
     * The put order here (time, device id, source id, market) is the order these values enter
     * every signature. The market entry's name comes from a string resource.
     */
    public static Map<String, String> buildBaseParams(Context context) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put(TIME_PARAM, "" + System.currentTimeMillis());
        params.put(DEVICE_ID_PARAM, DeviceHelper.getDeviceId(context));
        params.put(SOURCE_ID_PARAM, ""+ AppSettings.getInstance(context).getSourceId());
        params.put(context.getResources().getString(ResourceIds.StringRes.string_lable_market), AppSettings.getInstance(context).getMarket());
        return params;
    }

}
