/*
 * Keeps the video screen in step with its playback state, working through the event host's
 * activity. It hides the loading view if it is showing. It then decides whether the beans prompt
 * is due by comparing the calendar day of a per-user time, stored in the "user_info" prefs, with
 * today's day. On a later day it tags beansText "video_beans_time", the tag VideoOpenListener
 * checks. When the video view is gone it also stops video display and closes the speaker.
 */
package me.gold.day.android.ui;

import android.view.View;

import cn.calrenor.day.dao.UserInfoDao;
import cn.calrenor.day.entity.trude.UserInfo;

import me.gold.day.android.ui.liveroom.common.PrefsUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

class BeansTimeRunnable implements Runnable {

    final VideoActivity.RoomEventListener host;

    BeansTimeRunnable(VideoActivity.RoomEventListener host) {
        this.host = host;
    }

    @Override
    public void run() {
        if (host.activity.loadingView != null && host.activity.loadingView.getVisibility() == View.VISIBLE) {
            host.activity.loadingView.setVisibility(View.GONE);
        }

        if (host.activity.beansText != null) {
            UserInfoDao userInfoDao = new UserInfoDao(host.activity.context);
            UserInfo userInfo = userInfoDao.getUserInfo();
            if (userInfo != null) {
                // The key carries the user id, so each signed-in user keeps a separate last time.
                String prefKey = "video_beans_time" + userInfo.getUserId();
                long lastTimes = PrefsUtil.getLong(host.activity.context, "user_info", prefKey, 0);
                if (lastTimes >= 0) {
                    try {
                        SimpleDateFormat simple = new SimpleDateFormat("yyyyMMdd");
                        // Both times become yyyyMMdd numbers, so any later calendar day gives a
                        // larger number and a positive difference, whatever the hour. An unset
                        // value of 0 formats as the epoch's day, so a user with no stored time
                        // qualifies at once.
                        long lastYmd = Long.parseLong(simple.format(new Date(lastTimes)));
                        long currentYmd = Long.parseLong(simple.format(new Date(System.currentTimeMillis())));
                        long interval = currentYmd - lastYmd;
                        // a new calendar day has started since the stored time
                        if (interval > 0)
                        {
                            host.activity.beansText.setTag("video_beans_time");
                            // The prompt is shown now only while video is visible. Pending message
                            // 3 is removed before sending a new one, so only one stays queued.
                            if (host.activity.videoView != null && host.activity.videoView.getVisibility() == View.VISIBLE) {
                                host.activity.beansHandler.removeMessages(3);
                                host.activity.beansText.setVisibility(View.VISIBLE);
                                host.activity.beansHandler.sendEmptyMessage(3);
                            }
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // This runs independently of the beans check, so a hidden video view always stops display
        // and the speaker.
        if (host.activity.videoView != null && host.activity.videoView.getVisibility() == View.GONE) {
            if (host.activity.roomImpl != null) {
                host.activity.roomImpl.unDisplayVideo();
            }
            host.getRtSdk().audioCloseSpeaker(null);
        }
    }
}
