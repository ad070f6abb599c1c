/*
 * Touches on the question list hide the soft keyboard for whichever view holds focus in the
 * fragment's static activity. They then collapse the avatar grid if it is showing, and the touch
 * is consumed only when the grid was collapsed.
 */
package me.gold.day.android.ui.fragment;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardTouchListener implements View.OnTouchListener {
    private final VideoQaFragment owner;

    HideKeyboardTouchListener(VideoQaFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        // Stays false unless the grid gets hidden, so ordinary touches still reach the list for
        // scrolling and item clicks.
        boolean ret = false;
        try {
            View currentFocus = VideoQaFragment.activity.getWindow().getCurrentFocus();

            if (null != currentFocus) {
                InputMethodManager imm = (InputMethodManager) VideoQaFragment.activity
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0); // 强制隐藏键盘
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (owner.avatarGrid != null
                && owner.avatarGrid.getVisibility() == View.VISIBLE) {
            owner.avatarGrid.setVisibility(View.GONE);
            ret = true;
        }

        return ret;
    }
}
