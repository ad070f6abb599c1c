/*
 * Main-thread handler for ProductDetailActivity's refresh messages, which use the numbers
 * DataFetchThread posts. Message 0 stops the refresh icons' animations and redraws the product
 * info. Message 1 redraws unless the crosshair chart is showing, schedules the next refresh and
 * passes the latest quote to a K-line fragment.
 */
package me.gold.day.android.ui;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;

import cn.calrenor.day.model.ResourceIds;
import me.gold.day.android.ui.fragment.kline.KLineFragment2;

class DetailUpdateHandler extends Handler {
    final ProductDetailActivity activity;

    DetailUpdateHandler(ProductDetailActivity productDetailActivity) {
        super();
        activity = productDetailActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                // Each refresh view is null-checked separately, so a missing view does not stop
                // the other from being handled.
                if (activity.refreshView != null) {
                    activity.refreshView.clearAnimation();
                }
                activity.refreshProductInfo();

                if (activity.refreshViewLand != null) {
                    activity.refreshViewLand.clearAnimation();
                }
                activity.refreshProductInfo();

                break;
            case 1:
                View klineView = activity.context
                        .findViewById(ResourceIds.IdRes.cross_line_chart);
                // Skips the redraw while the cross_line_chart view is visible, so the values under
                // the crosshair stay put; the periodic refresh below still runs.
                if (!(klineView != null && klineView.getVisibility() == View.VISIBLE)) {

                    activity.refreshProductInfo();

                }
                activity.delayRefresh(1);
                Fragment fragment = activity.getSupportFragmentManager().findFragmentById(
                        ResourceIds.IdRes.fragment_container);
                // Only a KLineFragment2 in fragment_container gets the quote; any other fragment,
                // or an empty container, is skipped.
                if (fragment instanceof KLineFragment2) {
                    KLineFragment2 kLineFragment2 = (KLineFragment2) fragment;
                    kLineFragment2.updateLatestQuote(activity.product);
                }
                break;

            default:
                break;
        }
    }
}
