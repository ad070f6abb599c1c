package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for the Gensee SDK's chat text view; rich text in the stand-in is plain text.
 */
public class MyTextViewEx extends TextView {

    public MyTextViewEx(Context context) {
        super(context);
    }

    public MyTextViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRichText(String text) {
        setText(text);
    }
}
