/*
 * On a background thread, re-registers the device ID as the push alias of type "ALIAS_PUSH". It
 * first removes that alias, then adds it again when the ID is not blank, logging each step's
 * result. Exceptions from the push agent are printed and otherwise ignored.
 */
package me.gold.day.android.ui;

import com.umeng.message.PushAgent;

import me.gold.day.android.tools.DeviceHelper;
import me.gold.day.android.ui.liveroom.common.LogUtil;
import me.gold.day.android.ui.liveroom.util.StringUtils;

class PushAliasThread extends Thread {
  final LoadingActivity activity;

  final PushAgent agent;

  PushAliasThread(LoadingActivity a, PushAgent ag) {
    this.activity = a;
    this.agent = ag;
  }

  @Override
  public void run() {
    try {
      LogUtil.logError(activity.TAG, "udid=" + StringUtils.valueOrDefault(DeviceHelper.getDeviceId(activity.activity), ""));
      // The device ID is read again for the log, for the removal and for the alias. A missing ID
      // is replaced by a default each time.
      boolean remove = agent.removeAlias(StringUtils.valueOrDefault(DeviceHelper.getDeviceId(activity.activity), ""), "ALIAS_PUSH");
      LogUtil.logError(activity.TAG, "remove=" + remove);
      
      String alias = StringUtils.valueOrDefault(DeviceHelper.getDeviceId(activity.activity), "");
      LogUtil.logError(activity.TAG, "alias=" + alias);
      // A blank ID skips addAlias, although the removal above has already run.
      if (alias != null && alias.trim().length() > 0) {
        boolean b = this.agent.addAlias(alias, "ALIAS_PUSH");
        LogUtil.logError(activity.TAG, "addAlias=" + b);
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }
}
