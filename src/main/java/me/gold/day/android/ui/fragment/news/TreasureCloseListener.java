/*
 * Closes the treasure box on tap: clears the cached response, hides the view, stops its spin and
 * cancels any pending re-show (message 0). It also records the close time with TreasureHelper
 * under NewsFragment.TAG. Because the cache is cleared, the next refreshTreasure fetches again
 * instead of re-showing from the old response.
 */
package me.gold.day.android.ui.fragment.news;

import android.view.View;

import me.gold.day.android.helper.TreasureHelper;

class TreasureCloseListener implements View.OnClickListener {

    final NewsFragment fragment;
    final View treasureView;
    final View treasureImage;

    TreasureCloseListener(NewsFragment fragment, View treasureView, View treasureImage){
        this.fragment = fragment;
        this.treasureView = treasureView;
        this.treasureImage = treasureImage;
    }

    @Override
    public void onClick(View v) {
        fragment.treasureResponse = null;
        treasureView.setVisibility(View.GONE);
        treasureImage.clearAnimation();
        fragment.handler.removeMessages(0);
        TreasureHelper.saveLastShownTime(fragment.getActivity(), NewsFragment.TAG, System.currentTimeMillis());
    }

}
