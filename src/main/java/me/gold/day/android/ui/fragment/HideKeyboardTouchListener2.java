/*
 * Hides the soft keyboard whenever the chat list is touched, using the window token of the
 * activity's decor view. Returning false leaves the touch unconsumed, so the list still scrolls
 * and takes clicks.
 */
package me.gold.day.android.ui.fragment;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardTouchListener2 implements View.OnTouchListener {

	private final LiveChatFragment mcontext;

	HideKeyboardTouchListener2(LiveChatFragment mcontext) {
		this.mcontext = mcontext;

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		try {
			// getActivity() is null once the fragment is detached; the catch absorbs the resulting
			// exception.
			View decorView = mcontext.getActivity()
					.getWindow().peekDecorView();
			if (decorView != null) {

				InputMethodManager imm = (InputMethodManager) mcontext.mContext
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
