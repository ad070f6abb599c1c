/*
 * One drag at a time is held in dragPosition and dragBitmap. onInterceptTouchEvent records where a
 * touch went down, and onItemLongClick uses that point to snapshot the pressed cell and note where
 * the finger sits inside it. From then on onTouchEvent takes every event without passing it to the
 * grid. Each move onto another enabled cell has the adapter move the item there, and the drag
 * follows it; lifting or cancelling clears the drag and refreshes the adapter. drawChild hides the
 * cell at dragPosition while dispatchDraw paints the snapshot under the finger.
 */
package me.gold.day.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import me.gold.day.android.adapter.DragAdapter;

/**
 * The user's grid of optionals on the product manager screen, reordered by dragging: a long
 * press lifts a cell (a snapshot follows the finger), passing over another cell moves the item
 * there through DragAdapter.moveItem, and lifting the finger drops it. Cells at positions up to
 * startEnableIndex neither move nor take a dropped item.
 */
public class DragGrid extends OtherGridView implements AdapterView.OnItemLongClickListener {

    /**
     * -1 leaves every position draggable, since all positions are above it.
     */
    private int startEnableIndex = -1;
    private int dragPosition = INVALID_POSITION;
    private Bitmap dragBitmap;
    private int downX, downY;
    private int offsetX, offsetY;

    public DragGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(this);
    }

    public void setStartEnableIndex(int startEnableIndex) {
        this.startEnableIndex = startEnableIndex;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning false leaves the long press unconsumed; with any adapter other than a
        // DragAdapter nothing is ever dragged.
        if (position <= startEnableIndex || !(getAdapter() instanceof DragAdapter)) {
            return false;
        }
        dragBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(dragBitmap));
        // Offset of the finger inside the cell: down at (130,80) on a cell at (100,60) gives
        // (30,20), which keeps that point of the snapshot under the finger.
        offsetX = downX - view.getLeft();
        offsetY = downY - view.getTop();
        dragPosition = position;
        ((DragAdapter) getAdapter()).setDragging(true);
        // Keeps a scrolling parent from taking over the drag's moves.
        getParent().requestDisallowInterceptTouchEvent(true);
        invalidate();
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = (int) ev.getX();
            downY = (int) ev.getY();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragBitmap == null) {
            return super.onTouchEvent(ev);
        }
        downX = (int) ev.getX();
        downY = (int) ev.getY();
        DragAdapter adapter = (DragAdapter) getAdapter();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int target = pointToPosition(downX, downY);
                // Between cells pointToPosition gives INVALID_POSITION, so nothing moves until the
                // finger is over an enabled cell.
                if (target != INVALID_POSITION && target > startEnableIndex && target != dragPosition) {
                    adapter.moveItem(dragPosition, target);
                    dragPosition = target;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragBitmap = null;
                dragPosition = INVALID_POSITION;
                adapter.setDragging(false);
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    /** The lifted cell is drawn at the finger instead of in its place. */
    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // Children are indexed from the first visible position, so adding getFirstVisiblePosition
        // gives the adapter position.
        if (dragBitmap != null && getFirstVisiblePosition() + indexOfChild(child) == dragPosition) {
            return false;
        }
        return super.drawChild(canvas, child, drawingTime);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (dragBitmap != null) {
            canvas.drawBitmap(dragBitmap, downX - offsetX, downY - offsetY, null);
        }
    }
}
