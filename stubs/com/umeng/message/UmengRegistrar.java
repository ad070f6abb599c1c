package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the Umeng push SDK's registrar: the device token is made once on this device and
 * kept in its own preferences file.
 */
public class UmengRegistrar {

    public static String getRegistrationId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("umeng_push_stand_in", Context.MODE_PRIVATE);
        String token = prefs.getString("device_token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_token", token).apply();
        }
        return token;
    }
}
