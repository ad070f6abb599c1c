/*
 * Adapts PullToRefreshBase to a ListView. It creates the list and tells the base when the list
 * sits at its top or bottom edge, so that a drag turns into a pull. As the list's own scroll
 * listener, it also starts a load when scrolling stops at the end.
 */
package me.gold.day.android.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListView;

/**
 * Pull-to-refresh around a ListView. With scroll-load enabled, scrolling to the last row loads
 * more on its own; this uses the ListView's OnScrollListener, so a caller that sets its own
 * scroll listener gives that up.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        listView.setId(android.R.id.list);
        listView.setOnScrollListener(this);
        return listView;
    }

    @Override
    protected boolean isReadyForPullDown() {
        ListView listView = getRefreshableView();
        // An empty or adapter-less list counts as being at both edges, so it can always be pulled.
        if (isEmpty(listView)) {
            return true;
        }
        View first = listView.getChildAt(0);
        // The first row must be position 0 and must not be scrolled partly off the top.
        return listView.getFirstVisiblePosition() == 0 && first != null && first.getTop() >= 0;
    }

    @Override
    protected boolean isReadyForPullUp() {
        ListView listView = getRefreshableView();
        if (isEmpty(listView)) {
            return true;
        }
        int lastPosition = listView.getCount() - 1;
        View last = listView.getChildAt(listView.getChildCount() - 1);
        // With 20 rows, lastPosition is 19; that row must be visible, with its bottom no lower
        // than the list's height.
        return listView.getLastVisiblePosition() >= lastPosition && last != null
                && last.getBottom() <= listView.getHeight();
    }

    private static boolean isEmpty(ListView listView) {
        Adapter adapter = listView.getAdapter();
        return adapter == null || adapter.isEmpty();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires only when scrolling comes to rest at the end; a running pull-down refresh blocks
        // it, and startLoading itself ignores calls while a load is running.
        if (isScrollLoadEnabled() && scrollState == SCROLL_STATE_IDLE
                && !isPullRefreshing() && isReadyForPullUp()) {
            startLoading();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
