/*
 * Background thread that fetches the treasure for the given key and, when one is available, stores
 * it on the activity and schedules a delayed message. It shares treasureResponse, tagSwitch,
 * timeoutHandler and the static dkSwitchKey with TreasureTask and the click listeners, so it must
 * finish before a claim makes sense.
 */
package me.gold.day.android.ui;

import cn.calrenor.day.entity.Treasure;
import me.gold.day.android.helper.TreasureHelper;

/**
 * 初始化启动后获取宝箱
 */
class TreasureFetchThread extends Thread {
    final ProductDetailActivity activity;
    final String key;

    TreasureFetchThread(ProductDetailActivity activity, String key) {
        this.activity = activity;
        this.key = key;
    }

    @Override
    public void run() {
        try {
            // "1003" is used for dkKey and "1001" for every other key, the same mapping
            // TreasureTask uses.
            String keyId = "1003";
            if (!key.equals(ProductDetailActivity.dkKey)) {
                keyId = "1001";
            }
            // Nothing is fetched when isNotShownToday returns false for iconCloseKey.
            if (TreasureHelper.isNotShownToday(activity.context, ProductDetailActivity.iconCloseKey)) {
                activity.treasureResponse = TreasureHelper.fetchTreasure(activity.context, keyId, key);
                if (activity.treasureResponse != null) {
                    // Set whenever a response arrives, even a failed one, so later claims use the
                    // type code of this key.
                    ProductDetailActivity.dkSwitchKey = key;
                    if (!activity.isFinishing() && activity.treasureResponse.isSuccess()) {
                        Treasure treasure = activity.treasureResponse.getData();
                        if (treasure != null) {
                            // tagSwitch becomes 1 when the treasure has a result and -1 when it
                            // does not; a failed response leaves it unchanged.
                            activity.tagSwitch = treasure.isResult() ? 1 : -1;
                            if (treasure.isResult()) {
                                // keepTime is in seconds; 30 gives a 30000 ms delay, and the long
                                // multiply keeps large values from overflowing an int.
                                activity.timeoutHandler.sendEmptyMessageDelayed(0, treasure.getKeepTime() * 1000L);
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
