/*
 * Derives a device identifier by concatenating, in a fixed order, the Android ID, the telephony
 * device ID, one digit per Build field, the Wi-Fi MAC and the Bluetooth MAC. The string is then
 * hashed with MD5 into 32 upper-case hex characters. Each source sits in its own try block, so a
 * failing or missing source is logged and left out while the others still contribute. The result
 * therefore stays the same only while every source keeps returning the same value.
 */
package me.gold.day.android.tools;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import me.gold.day.android.ui.liveroom.common.AppConfig;
import me.gold.day.android.ui.liveroom.common.LogUtil;

/**
 * Builds a device ID from several properties of the Android platform and
 * returns their MD5 hash as upper case hex. The properties used are:
 * <ul>
 * <li>Android Id</li>
 * <li>Telephony device ID</li>
 * <li>Device Property Info (Build fields)</li>
 * <li>Wifi mac address</li>
 * <li>Bluetooth mac address</li>
 * </ul>
 */
public class DeviceIdUtil {
    /**
     * Controls whether the final ID is written to the error log.
     */
    public static boolean DEBUG_ENABLED = AppConfig.DEBUG;
    public static String TAG = "OpenUidUtils";

    public static String getUniqueId(Context context) {
        StringBuffer sb = new StringBuffer();


        try {
            String androidId = Settings.Secure.getString(context
                    .getContentResolver(), Settings.Secure.ANDROID_ID);
            if (androidId != null) {
                sb.append(androidId);
            }
        } catch (Exception e) {
            e.printStackTrace();

            LogUtil.logError(TAG, "get androidId error");
        }

        try {
            String deviceId = ((TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();

            if (deviceId != null) {
                sb.append(deviceId);
            }
        } catch (Exception e) {
            e.printStackTrace();

            LogUtil.logError(TAG, "get TelephonyManager deviceId error");
        }


        try {
            // Each Build field adds only the last digit of its length, so twelve digits in all. A
            // 7-character MODEL adds "7", a 12-character one adds "2", and a null, blank or "null"
            // value adds "0".
            sb.append(DeviceIdUtil.valueOrDefault(Build.BOARD, "").length() % 10);
            sb.append(DeviceIdUtil.valueOrDefault(Build.BRAND, "").length() % 10);
            sb.append(DeviceIdUtil.valueOrDefault(Build.CPU_ABI, "").length() % 10);
            sb.append(DeviceIdUtil.valueOrDefault(Build.DEVICE, "").length() % 10);
            sb.append(DeviceIdUtil.valueOrDefault(Build.HOST, "").length() % 10);
            sb.append(DeviceIdUtil.valueOrDefault(Build.ID, "").length() % 10);
            sb.append(DeviceIdUtil.valueOrDefault(Build.MANUFACTURER, "").length() % 10);
            sb.append(DeviceIdUtil.valueOrDefault(Build.MODEL, "").length() % 10);
            sb.append(DeviceIdUtil.valueOrDefault(Build.PRODUCT, "").length() % 10);
            sb.append(DeviceIdUtil.valueOrDefault(Build.TAGS, "").length() % 10);
            sb.append(DeviceIdUtil.valueOrDefault(Build.TYPE, "").length() % 10);
            sb.append(DeviceIdUtil.valueOrDefault(Build.USER, "").length() % 10);
        } catch (Exception e) {
            e.printStackTrace();

            LogUtil.logError(TAG, "get phone info error");
        }

        try {
            // A null WifiManager or connection info throws here and is caught like any other
            // failure.
            String macAddress = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
            if (macAddress != null) {
                sb.append(macAddress);
            }
        } catch (Exception e) {
            e.printStackTrace();

            LogUtil.logError(TAG, "get WifiManager macAddress error");
        }

        try {
            // getDefaultAdapter returns null on devices without Bluetooth, and the resulting
            // exception is caught below.
            String bluetoothMac = BluetoothAdapter.getDefaultAdapter().getAddress();
            if (bluetoothMac != null) {
                sb.append(bluetoothMac);
            }
        } catch (Exception e) {
            e.printStackTrace();

            LogUtil.logError(TAG, "get bluetooth error");
        }


        String uniqueID = sb.toString();

        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(uniqueID.getBytes(), 0, uniqueID.length());
            byte[] buffer = messageDigest.digest();

            String mUniqueIDStr = new String();
            int value;
            for (int i = 0; i < buffer.length; i++) {
                // Masking maps bytes to 0..255 so negative bytes print as two hex digits. Values
                // up to 0x0F get a leading zero, so 0x0A becomes "0a" and every byte yields
                // exactly two characters.
                value = (int) buffer[i] & 0xff;

                if (value <= 0x0F) {
                    mUniqueIDStr += "0";
                }

                mUniqueIDStr += Integer.toHexString(value);
            }

            mUniqueIDStr = mUniqueIDStr.toUpperCase();

            if (DEBUG_ENABLED)
            LogUtil.logError(TAG, "mUniqueIDStr=" + mUniqueIDStr + " mUniqueIDStr.length=" + mUniqueIDStr.length());

            return mUniqueIDStr;


        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // Reached only if MD5 is unavailable; the unhashed concatenation is returned instead.
        return sb.toString();
    }

    /**
     * 如果对象不存在、为空或为"null"则返回默认值
     *
     * @param at
     * @param def
     * @return
     */
    public static String valueOrDefault(Object at, String def) {
        try {
            // Returns def for null, blank or the text "null" in any case after trimming. Otherwise
            // it returns the untrimmed String.valueOf, so " x " stays " x ".
            if (at == null ||
                    String.valueOf(at).trim().equals("") ||
                    String.valueOf(at).trim().equalsIgnoreCase("null")) {
                return def;
            } else {
                return String.valueOf(at);
            }

        } catch (Exception e) {
        }

        return def;
    }


}
