/*
 * Registers the device id as a push alias with the Umeng PushAgent on a background thread and logs
 * the outcome.
 */
package me.gold.day.android.ui;

import com.umeng.message.PushAgent;

import me.gold.day.android.tools.DeviceHelper;
import me.gold.day.android.ui.liveroom.common.LogUtil;
import me.gold.day.android.ui.liveroom.util.StringUtils;

/**
 * 设置友盟别名
 */
class PushAliasThread2 extends Thread {
    final NaviActivity activity;
    final PushAgent mPushAgent;

    PushAliasThread2(NaviActivity mainActivity, PushAgent mPushAgent) {
        this.activity = mainActivity;
        this.mPushAgent = mPushAgent;
    }

    @Override
    public void run() {
        try {
            String deviceId = DeviceHelper.getDeviceId(activity.activity);
            String werkstate = "";
            // valueOrDefault is given the device id and werkstate; the result is used only when it
            // is non-null and not blank after trimming, so an unusable value leads to no
            // registration.
            String alias = StringUtils.valueOrDefault(deviceId, werkstate);
            LogUtil.logError("NaviActivity", "alias=" + alias);
            if (alias !=null && alias.trim().length() > 0) {
                // addAlias is called from this worker thread, and its boolean result is only
                // logged through logError, never acted on.
                boolean eg = mPushAgent.addAlias(alias, "ALIAS_PUSH");
                LogUtil.logError("NaviActivity", "addAlias=" + eg);
            }
        } catch (Exception e) {
            // Any failure, including one from the push SDK, is printed and the thread ends.
            e.printStackTrace();
        }
    }
}
