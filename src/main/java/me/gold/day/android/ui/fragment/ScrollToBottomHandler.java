/*
 * Handler bound to the looper of the thread that creates it, which is the UI thread when made by
 * the click listener. Any message it receives selects the last adapter row of the listener's
 * fragment, whatever the message's what code.
 */
package me.gold.day.android.ui.fragment;

import android.os.Handler;
import android.os.Message;

class ScrollToBottomHandler extends Handler {

    private final me.gold.day.android.ui.fragment.ScrollToBottomClickListener ScrollToBottomClickListener;

    ScrollToBottomHandler(
            me.gold.day.android.ui.fragment.ScrollToBottomClickListener scrollToBottomClickListener) {
        super();
        ScrollToBottomClickListener = scrollToBottomClickListener;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        ScrollToBottomClickListener.mcontext.listView
                .setSelection(ScrollToBottomClickListener.mcontext.adapter.getCount() - 1);
    }
}
