/*
 * Handles a tap on a product-category tab in ProductManagerActivity. It moves the selection
 * highlight to the tapped view, records the index and that tab's source type, scrolls the tab list
 * to it and loads that type's products.
 */
package me.gold.day.android.ui;

import android.view.View;

class ProductTabClickListener implements View.OnClickListener {
    final ProductManagerActivity.GoodsAdapter holder;
    final int position;

    ProductTabClickListener(ProductManagerActivity.GoodsAdapter goodsAdapter,
                            int position) {
        holder = goodsAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Deselecting the previous view first keeps one tab highlighted; on the first tap there is
        // no previous view.
        if (holder.activity.selectedView != null) {
            holder.activity.selectedView
                    .setSelected(false);
        }
        holder.activity.selectedView = v;
        holder.activity.pendingIndex = position;
        holder.activity.currentType = holder.goods
                .get(position).getSource();
        if (holder.activity.selectedView != null) {
            holder.activity.selectedView
                    .setSelected(true);
        }
        holder.activity.recyclerView
                .scrollToPosition(position);
        holder.activity
                .loadProducts(holder.activity.currentType);
    }
}
