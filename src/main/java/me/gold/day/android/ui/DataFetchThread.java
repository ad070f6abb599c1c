/*
 * Background thread that refreshes the ProductDetailActivity's product from
 * DataUtils.fetchOptional and then notifies the activity's dataHandler. Mode 0 sends message 0 at
 * once, mode 1 sends message 1 after timeoutMillis, and any other mode sends nothing.
 */
package me.gold.day.android.ui;

import cn.calrenor.day.entity.Optional;
import me.gold.day.android.c.DataUtils;
import me.gold.day.android.ui.liveroom.common.LogUtil;

class DataFetchThread extends Thread {
    final ProductDetailActivity activity;
    final int mode;

    DataFetchThread(ProductDetailActivity productDetailActivity, int i) {
        super();
        activity = productDetailActivity;
        mode = i;
    }

    @Override
    public void run() {
        try {

            LogUtil.logError(ProductDetailActivity.TAG, "getData----");
            Optional data = DataUtils.fetchOptional(
                    activity.context, activity.product);
            // On a null result or an exception the previous product is kept, and the message is
            // still sent.
            if (data != null) {
                activity.product = data;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mode == 0) {
            activity.dataHandler.sendEmptyMessage(mode);
        }
        if (mode == 1) {
            activity.dataHandler.sendEmptyMessageDelayed(
                    mode, activity.timeoutMillis);

        }
    }
}
