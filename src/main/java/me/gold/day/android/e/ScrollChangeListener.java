/*
 * Callback receiving an ObservableScrollView's new and previous scroll offsets.
 */
package me.gold.day.android.e;

import me.gold.day.android.widget.ObservableScrollView;

public interface ScrollChangeListener {
    public void onScrollChanged(ObservableScrollView scrollView, int l, int t, int oldl, int oldt);
}
