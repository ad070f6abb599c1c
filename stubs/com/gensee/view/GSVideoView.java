package com.gensee.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the Gensee SDK's video surface. The stand-in carries no video, so the surface is
 * a plain black area of the size the layout gives it.
 */
public class GSVideoView extends View {

    public enum RenderMode {
        RM_FILL_XY
    }

    public GSVideoView(Context context) {
        this(context, null);
    }

    public GSVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void setRenderMode(RenderMode renderMode) {
    }
}
