/*
 * Turns a kick or close code into an exit dialog. Code 1 also updates the user's kick count and
 * time in VideoPrefs. Codes 2 and 3 only pick a message, and any other code shows nothing. The
 * dialog cannot be cancelled, and its button reaches doMyfinish through KickedDialogListener.
 */
package me.gold.day.android.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;

import cn.calrenor.day.dao.UserInfoDao;
import cn.calrenor.day.entity.trude.UserInfo;

import me.gold.day.android.tools.DialogUtils;
import me.gold.day.android.ui.liveroom.common.LogUtil;

import com.link.gensee.video.util.VideoPrefs;

class KickedRunnable implements Runnable {

    final VideoActivity.RoomEventListener host;
    final int code;

    KickedRunnable(VideoActivity.RoomEventListener host, int code) {
        this.host = host;
        this.code = code;
    }

    @SuppressLint("NewApi")
    @Override
    public void run() {
        String errMsg = null;

        switch (code) {
            case 1:
                UserInfoDao userInfoDao = new UserInfoDao(host.activity.context);
                if (userInfoDao.hasUserInfo()) {

                    UserInfo userInfo = userInfoDao.getUserInfo();
                    if (userInfo != null) {
                        int times = VideoPrefs.getCount(host.activity.context,
                                userInfo.getUserId());
                        long kickTime = VideoPrefs.getTime(
                                host.activity.context, userInfo.getUserId());
                        // 过期清零
                        if (kickTime != 0
                                && (System.currentTimeMillis() - kickTime > 604800000L)) {
                            times = 0;
                            LogUtil.logError("VideoActivity", "过期 清零 " + times);
                        } else {
                            times++;
                            LogUtil.logError("VideoActivity", "如果在累积时间内 "
                                    + times);
                        }

                        // The time is rewritten on every kick, so the 7-day window counts from the
                        // latest kick.
                        VideoPrefs.setTime(host.activity.context,
                                userInfo.getUserId(),
                                System.currentTimeMillis());
                        VideoPrefs.setCount(host.activity.context,
                                userInfo.getUserId(), times);

                        // The message is the same in all three branches; only the counting depends
                        // on having user info.
                        errMsg = "您已被踢出";
                    } else {
                        errMsg = "您已被踢出";
                    }
                } else {
                    errMsg = "您已被踢出";
                }

                break;
            case 2:
                errMsg = "时间已过";
                break;
            case 3:
                errMsg = "直播间已经被关闭";
                break;
            default:
                break;
        }

        // Codes outside 1 to 3 leave errMsg null, so no dialog appears.
        if (errMsg != null && !host.activity.isFinishing()) {
            Dialog dialog = DialogUtils.createTipDialog(host.activity.context, "提示信息", errMsg, "退出", new KickedDialogListener(this));
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }
    }
}
