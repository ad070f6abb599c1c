/*
 * Hides the soft keyboard whenever the view this listens on is touched, using the chat activity's
 * window token.
 */
package me.gold.day.android.ui.liveroom.activity;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * ui layout container listen touch event
 * 
 * 
 */
class HideKeyboardListener implements View.OnTouchListener {

  final TabChatActivity activity;

  HideKeyboardListener(TabChatActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onTouch(View arg0, MotionEvent arg1) {
    try {
      View view = activity.getWindow().peekDecorView();
      // peekDecorView does not create the decor, so nothing is hidden before the window has one.
      if (view != null) {
        InputMethodManager inputmanger =
            (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Returning false leaves the touch unconsumed, so other handlers still receive it.
    return false;
  }

}
