/*
 * Click listener for the treasure box that logs a click event and starts a TreasureTask.
 * TreasureTask reads the activity, hideView and animView through this listener, so these fields
 * are the shared state for claiming and hiding the box.
 */
package me.gold.day.android.ui;

import android.view.View;

import cn.calrenor.day.model.ResourceIds;
import me.gold.day.android.tools.StatisticsUtil;

/**
 * 宝箱点击事件
 */
class ProductAdviceClickListener implements View.OnClickListener {
    final ProductDetailActivity activity;
    final View hideView;
    final View animView;

    ProductAdviceClickListener(ProductDetailActivity activity, View hideView, View animView) {
        this.activity = activity;
        this.hideView = hideView;
        this.animView = animView;
    }

    @Override
    public void onClick(View v) {
        // The label is "product_dk" when dkSwitchKey equals dkKey and "product_advice" otherwise,
        // matching the type-code choice in TreasureTask.
        String tag = !ProductDetailActivity.dkSwitchKey.equals(ProductDetailActivity.dkKey) ? "product_advice" : "product_dk";
        StatisticsUtil.trackEventWithLabel(activity.context,
                activity.getResources().getString(ResourceIds.StringRes.umeng_box_treasure_click), tag);
        // Passing this gives the task access to the views it hides after a successful claim.
        new TreasureTask(this).execute();
    }
}
