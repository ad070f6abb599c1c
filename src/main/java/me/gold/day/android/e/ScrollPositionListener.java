/*
 * Single-method callback that receives an integer scroll position as an int.
 */
package me.gold.day.android.e;

public interface ScrollPositionListener {
    public void onScrollPosition(int position);
}
