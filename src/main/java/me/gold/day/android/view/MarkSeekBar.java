/*
 * The constructor widens the top and bottom padding by one line of mark text, which gives the
 * track room for the mark above it and the two end labels below it. onDraw draws the SeekBar, then
 * the mark at the thumb's x and the labels at the track's ends. The setters store the text and
 * invalidate, so the text can change while shown. The overload of setOnSeekBarChangeListener wraps
 * a listener of this bar's interface in a plain one that always passes this bar.
 */
package me.gold.day.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A SeekBar that writes a mark (the chosen amount) above its thumb and the lowest and highest
 * amounts under the two ends of its track.
 */
public class MarkSeekBar extends SeekBar {

    /** SeekBar.OnSeekBarChangeListener with this bar's own type in its callbacks. */
    public interface OnMarkChangeListener {
        void onProgressChanged(MarkSeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(MarkSeekBar seekBar);

        void onStopTrackingTouch(MarkSeekBar seekBar);
    }

    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int textHeight;
    private String markString = "";
    private String startProgressText = "";
    private String maxProgressText = "";

    public MarkSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float scaled = getResources().getDisplayMetrics().scaledDensity;
        markPaint.setTextSize(13 * scaled);
        markPaint.setColor(Color.parseColor("#E8A33D"));
        markPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(12 * scaled);
        labelPaint.setColor(Color.parseColor("#999999"));
        Paint.FontMetricsInt fm = markPaint.getFontMetricsInt();
        // Ascent is negative, so descent minus ascent is the full height of a 13sp line.
        textHeight = fm.descent - fm.ascent;
        // Layout padding is kept and grown by textHeight at both top and bottom.
        setPadding(getPaddingLeft(), getPaddingTop() + textHeight, getPaddingRight(), getPaddingBottom() + textHeight);
    }

    public void setOnSeekBarChangeListener(final OnMarkChangeListener listener) {
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.onProgressChanged(MarkSeekBar.this, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                listener.onStartTrackingTouch(MarkSeekBar.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onStopTrackingTouch(MarkSeekBar.this);
            }
        });
    }

    public void setMarkString(String markString) {
        this.markString = markString;
        invalidate();
    }

    public void setStartProgressText(String startProgressText) {
        this.startProgressText = startProgressText;
        invalidate();
    }

    public void setMaxProgressText(String maxProgressText) {
        this.maxProgressText = maxProgressText;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        // With left 20, right 220, max 100 and progress 25 the mark sits at 20 + 200*25/100 = 70;
        // a max of 0 keeps it at left instead of dividing by zero.
        float thumbX = left + (getMax() > 0 ? (right - left) * (float) getProgress() / getMax() : 0);
        // The baseline is placed so the text's descent ends at textHeight, inside the added top
        // padding.
        canvas.drawText(markString, thumbX, textHeight - markPaint.descent(), markPaint);
        float baseline = getHeight() - labelPaint.descent();
        // One paint serves both labels, so the alignment is set before each: the start text begins
        // at left and the max text ends at right.
        labelPaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(startProgressText, left, baseline, labelPaint);
        labelPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(maxProgressText, right, baseline, labelPaint);
    }
}
