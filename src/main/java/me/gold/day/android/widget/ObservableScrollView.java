package me.gold.day.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import me.gold.day.android.e.ScrollChangeListener;

/**
 * A ScrollView that reports each change of its scroll position to a ScrollChangeListener.
 */
public class ObservableScrollView extends ScrollView {

    private ScrollChangeListener scrollChangeListener;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollChangeListener(ScrollChangeListener scrollChangeListener) {
        this.scrollChangeListener = scrollChangeListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangeListener != null) {
            scrollChangeListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }
}
