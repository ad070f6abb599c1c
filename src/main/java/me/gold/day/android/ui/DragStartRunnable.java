/*
 * Moves a product from the user grid toward the other grid. It reads the window position of
 * otherGrid's last visible child as the target, starts the activity's animateToGrid with the user
 * grid, and marks the item's position for deletion in userAdapter.
 */
package me.gold.day.android.ui;

import android.widget.ImageView;

import cn.calrenor.day.entity.Optional;

class DragStartRunnable implements Runnable {
    final ProductManagerActivity activity;
    final ImageView view;
    final int[] location;
    final Optional item;
    final int position;


    DragStartRunnable(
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
            activity.otherGrid.getChildAt(
                    activity.otherGrid.getLastVisiblePosition())
                    .getLocationInWindow(location2);
            activity.animateToGrid(view, location,
                    location2, item, activity.userGrid);
            activity.userAdapter.setDeletePosition(position);
        } catch (Exception e) {
            // If otherGrid has no visible child, getChildAt gives null, and the exception is
            // caught here before the delete position is set.
            e.printStackTrace();
        }

    }
}
