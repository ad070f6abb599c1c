/*
 * Hides the soft keyboard and closes the expression grid when the chat list is touched, reaching
 * the activity through the fragment's static field.
 */
package me.gold.day.android.ui.fragment;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class ChatTouchListener implements View.OnTouchListener {
    private final VideoChatFragment fragment;

    ChatTouchListener(VideoChatFragment videoChatFragment) {
        this.fragment = videoChatFragment;
    }

    /**
     * 隐藏软键盘，并收起表情栏
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        try {
            View view = VideoChatFragment.activity.getWindow().getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) VideoChatFragment.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning true consumes the touch only when the grid was open, so that touch just closes
        // it; otherwise the list scrolls normally.
        if (fragment.expressionGrid !=null && fragment.expressionGrid.getVisibility() == View.VISIBLE) {
            fragment.expressionGrid.setVisibility(View.GONE);
            return true;
        }
        return false;
    }
}
