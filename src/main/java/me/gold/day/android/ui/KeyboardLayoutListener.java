/*
 * On every global layout of the watched view, estimates whether the soft keyboard is open and
 * stores the answer in VideoActivity.fullScreen.
 */
package me.gold.day.android.ui;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import me.gold.day.android.ui.liveroom.common.LogUtil;

class KeyboardLayoutListener implements
        ViewTreeObserver.OnGlobalLayoutListener {
    final VideoActivity activity;
    final View view;

    KeyboardLayoutListener(VideoActivity videoActivity, View view2) {
        super();
        activity = videoActivity;
        view = view2;
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        // r will be populated with the coordinates of your view that area
        // still visible.
        view.getWindowVisibleDisplayFrame(r);

        // Root height minus visible frame height: a 1920 px root with a visible frame from 0 to
        // 1100 gives 820, which counts as the keyboard shown, while a frame from 0 to 1880 gives
        // 40.
        int heightDiff = view.getRootView()
                .getHeight()
                - (r.bottom - r.top);
        if (heightDiff > 100) { // if more than 100 pixels,
            // its probably a keyboard...
            LogUtil.logError("VideoActivity",
                    "activityRootView  keyboard may show");
            activity.fullScreen = true;
        } else {
            LogUtil.logError("VideoActivity",
                    "activityRootView  keyboard may hide");
            activity.fullScreen = false;
        }

    }

}
