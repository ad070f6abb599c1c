/*
 * Finishes a ProductManagerActivity drag animation between the user's grid and the other products
 * grid. The activity's animating flag is true while the animation runs. At the end the moving view
 * is removed and both adapters are updated according to the target grid.
 */
package me.gold.day.android.ui;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.GridView;

import me.gold.day.android.view.DragGrid;

class DragAnimationListener implements Animation.AnimationListener {
    final ViewGroup group;
    final View view;
    final ProductManagerActivity activity;
    final GridView gridView;

    DragAnimationListener(ProductManagerActivity activity, ViewGroup viewGroup, View view2, GridView gridView2) {
        super();
        this.activity = activity;
        group = viewGroup;
        view = view2;
        gridView = gridView2;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.animating = true;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {

        group.removeView(view);

        // For a DragGrid, otherAdapter shows its last title and userAdapter deletes its selected
        // item; for any other grid, userAdapter shows its last item and otherAdapter removes its
        // selected one.
        if (gridView instanceof DragGrid) {
            activity.otherAdapter.setShowLastTitle(true);
            activity.otherAdapter.notifyDataSetChanged();
            activity.userAdapter.deleteSelected();
        } else {
            activity.userAdapter.setShowLastItem(true);
            activity.userAdapter.notifyDataSetChanged();
            activity.otherAdapter.removeSelected();
        }
        activity.animating = false;
    }
}
