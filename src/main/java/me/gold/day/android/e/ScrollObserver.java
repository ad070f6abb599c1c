/*
 * Callback notified at top or bottom scroll limits and at drag start or end.
 */
package me.gold.day.android.e;

/**
 * scroll view observer interface
 */
public interface ScrollObserver {

    public void onScrollTop();

    public void onScrollBottom();

    public void onDragStart();

    public void onDragEnd();

}
