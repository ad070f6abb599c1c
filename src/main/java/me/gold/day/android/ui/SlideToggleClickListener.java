/*
 * Toggles VideoActivity's control layout on each tap. It slides the layout in from the left when
 * it is not visible and out to the left when it is; a null layout makes the tap a no-op.
 */
package me.gold.day.android.ui;

import android.view.View;
import android.view.animation.AnimationUtils;

import cn.calrenor.day.model.ResourceIds;

class SlideToggleClickListener implements View.OnClickListener {
    final VideoActivity activity;

    SlideToggleClickListener(VideoActivity videoActivity) {
        super();
        activity = videoActivity;
    }

    @Override
    public void onClick(View v) {
        if (activity.controlLayout != null) {
            // Any state other than VISIBLE, INVISIBLE included, counts as hidden and gets the
            // slide-in.
            if (activity.controlLayout.getVisibility() != View.VISIBLE) {
                activity.controlLayout
                        .clearAnimation();
                activity.controlLayout
                        .startAnimation(AnimationUtils
                                .loadAnimation(
                                        activity.context,
                                        ResourceIds.AnimRes.in_from_left));
                activity.controlLayout
                        .setVisibility(View.VISIBLE);
            } else {
                // clearAnimation stops a slide still in progress, so a quick second tap starts the
                // opposite slide at once.
                activity.controlLayout
                        .clearAnimation();
                activity.controlLayout
                        .startAnimation(AnimationUtils
                                .loadAnimation(
                                        activity.context,
                                        ResourceIds.AnimRes.out_to_left));
                activity.controlLayout
                        .setVisibility(View.GONE);
            }
        }
    }
}
