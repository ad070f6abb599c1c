/*
 * Checks once, in the background, for an online treasure. It does nothing while exitHandler
 * already holds message 0. Otherwise it fetches and stores the response on the activity. If the
 * fetch succeeds with a true result, it schedules message 0 after the treasure's keep time. The
 * pending message blocks later checks until CloseVideoListener or TreasureTask2 removes it.
 */
package me.gold.day.android.ui;

import cn.calrenor.day.entity.Treasure;

import me.gold.day.android.helper.TreasureHelper;

class VideoHeartbeatThread extends Thread {

    final VideoActivity activity;

    VideoHeartbeatThread(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            if (!activity.exitHandler.hasMessages(0)) {
                activity.treasureResponse = TreasureHelper.fetchTreasure(activity.context, "1002", "VideoActivity");
                if (activity.treasureResponse != null && !activity.isFinishing()) {
                    if (activity.treasureResponse.isSuccess()) {
                        Treasure treasure = activity.treasureResponse.getData();
                        if (treasure != null && treasure.isResult()) {
                            // The keep time is in seconds and is multiplied as a long: 30 gives
                            // 30000 ms.
                            activity.exitHandler.sendEmptyMessageDelayed(0, treasure.getKeepTime() * 1000L);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
