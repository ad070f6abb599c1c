/*
 * Runs on its own thread and fetches treasure data with code "1001", storing the response in
 * HomeFragment's treasureResponse field. On a successful result it schedules message 0 on
 * treasureHandler, after the keep time; errors are printed.
 */
package me.gold.day.android.ui.fragment;

import cn.calrenor.day.entity.Treasure;

import me.gold.day.android.helper.TreasureHelper;

class TreasureFetchThread extends Thread {
    final HomeFragment owner;

    @Override
    public void run() {
        try {
            owner.treasureResponse = TreasureHelper.fetchTreasure(owner.getActivity(), "1001", owner.TAG);
            if (owner.treasureResponse != null && owner.isAdded() && !owner.isDetached() && owner.treasureResponse.isSuccess()) {
                Treasure response = owner.treasureResponse.getData();
                if (response != null && response.isResult()) {
                    // keepTime is taken as seconds, so a keep time of 5 delays the message by 5000
                    // ms.
                    owner.treasureHandler.sendEmptyMessageDelayed(0, 1000L * response.getKeepTime());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    TreasureFetchThread(HomeFragment homeFragment) {
        super();
        owner = homeFragment;
    }
}
