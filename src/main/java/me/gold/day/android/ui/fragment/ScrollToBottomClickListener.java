/*
 * Tapping the input box schedules a scroll of the chat list to its last row half a second later,
 * through a ScrollToBottomHandler.
 */
package me.gold.day.android.ui.fragment;

import android.os.Handler;
import android.view.View;

class ScrollToBottomClickListener implements View.OnClickListener {

	final LiveChatFragment mcontext;

    ScrollToBottomClickListener(LiveChatFragment mcontext) {
    	this.mcontext = mcontext;
    }

    @Override
    public void onClick(View v) {
        Handler handler = new ScrollToBottomHandler(this);
        handler.sendEmptyMessageDelayed(0, 500);
    }
}
