/*
 * Fetches the treasure state on a worker thread and stores it in fragment.treasureResponse, where
 * refreshTreasure reads it later. If the fetch succeeds with a positive result while the fragment
 * is added, it posts message 0 to the fragment's handler after the keep time in seconds.
 * NewsHandler then shows the box if page 1 is current.
 */
package me.gold.day.android.ui.fragment.news;

import cn.calrenor.day.entity.Treasure;
import me.gold.day.android.helper.TreasureHelper;

class TreasureRefreshThread extends Thread {
    final NewsFragment fragment;
    TreasureRefreshThread(NewsFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            fragment.treasureResponse = TreasureHelper.fetchTreasure(fragment.getActivity(),
                    "1001", NewsFragment.TAG);
            if (fragment.treasureResponse != null
                    && fragment.isAdded() && !fragment.isDetached()) {
                if (fragment.treasureResponse.isSuccess()) {
                    Treasure treasure = fragment.treasureResponse.getData();
                    if (treasure != null && treasure.isResult()) {
                        // 1000L makes the product a long. For example, a keep time of 30 gives a
                        // 30000 ms delay.
                        fragment.handler.sendEmptyMessageDelayed(0,
                                treasure.getKeepTime() * 1000L);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
