/*
 * Handler that shows the treasure box when a message arrives, but only while the activity is live
 * and the current screen state allows it.
 */
package me.gold.day.android.ui;

import android.os.Handler;
import android.os.Message;

/**
 * 延时消息处理：满足条件时显示宝箱
 */
class ProductDetailHandler extends Handler {
    final ProductDetailActivity activity;

    ProductDetailHandler(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The message's what and contents are not inspected; any message triggers the check.
        super.handleMessage(msg);
        try {
            if (!activity.isFinishing()) {
                String code = activity.currentCode;
                // The box is shown when there is no callListTab, when that tab is selected, or
                // when currentCode is "dk_shock" or "dk_future", compared without regard to case.
                if (activity.callListTab == null || activity.callListTab.isSelected()
                        || code.equalsIgnoreCase("dk_shock") || code.equalsIgnoreCase("dk_future")) {
                    activity.setTreasureVisible(true);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
