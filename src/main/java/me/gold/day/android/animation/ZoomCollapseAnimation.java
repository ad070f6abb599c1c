package me.gold.day.android.animation;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Shrinks a view towards its top edge and fades it over 500 ms, the time the video screens wait
 * before they cut the video area down to its title bar.
 */
public class ZoomCollapseAnimation extends Animation {

    public ZoomCollapseAnimation() {
        setDuration(500);
        setInterpolator(new AccelerateInterpolator());
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float scale = 1.0f - interpolatedTime;
        t.getMatrix().setScale(1.0f, scale, 0, 0);
        t.setAlpha(scale);
    }
}
