package me.gold.day.android.ui;

import android.view.View;
import android.widget.AbsListView;

/**
 * Pins the tab bar above the news and call lists: once the info header (position 0) has scrolled
 * away, the copy of the tab bar in the activity layout is shown, and hidden again above that.
 */
class ProductListScrollListener implements AbsListView.OnScrollListener {
    final ProductDetailActivity activity;

    ProductListScrollListener(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (activity.headChooseView != null) {
            activity.headChooseView.setVisibility(firstVisibleItem >= 1 ? View.VISIBLE : View.GONE);
        }
    }
}
