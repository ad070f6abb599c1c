/*
 * Moves a product from the other grid toward the user grid. It takes the window position of
 * userGrid's last visible child as the target, starts animateToGrid with otherGrid, and sets
 * otherAdapter's selected position to the item's index.
 */
package me.gold.day.android.ui;

import android.widget.ImageView;

import cn.calrenor.day.entity.Optional;

class DragSwapRunnable implements Runnable {
    final ProductManagerActivity activity;
    final ImageView view;
    final int[] location;
    final Optional item;
    final int position;

    DragSwapRunnable(
            ProductManagerActivity productManagerActivity, ImageView imageView, int[] iArr, Optional optional, int i) {
        activity = productManagerActivity;
        view = imageView;
        location = iArr;
        item = optional;
        position = i;
    }

    @Override
    public void run() {
        try {
            int[] location2 = new int[2];
            activity.userGrid.getChildAt(
                    activity.userGrid.getLastVisiblePosition())
                    .getLocationInWindow(location2);
            activity.animateToGrid(view, location,
                    location2, item, activity.otherGrid);
            // Runs only after animateToGrid has started; if getChildAt gives null, the exception
            // skips both steps.
            activity.otherAdapter.setSelectedPosition(position);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
