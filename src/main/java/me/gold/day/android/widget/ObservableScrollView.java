package me.gold.day.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The ScrollView type that ScrollChangeListener names as the source of a scroll change.
 */
public class ObservableScrollView extends ScrollView {

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
