/*
 * Turns pull gestures on the strategy list into loads. A pull-down stamps the label with the last
 * refresh time, stores now, and starts a refreshing StrategyLoadTask. A pull-up continues only if
 * the latest batch was non-empty.
 */
package me.gold.day.android.ui.fragment;

import android.widget.ListView;

import java.util.Date;

import me.gold.day.android.pulltorefresh.PullToRefreshBase;
import cn.calrenor.day.config.AppSettings;

class StrategyRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final StrategyFragment fragment;

    StrategyRefreshListener(StrategyFragment fragment){

        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

        fragment.pullRefreshView.setLastUpdatedLabel(fragment.dateFormat.format(new Date(AppSettings.getInstance(fragment.getActivity()).getLastRefreshTime())));
        AppSettings.getInstance(fragment.getActivity()).setLastRefreshTime(System.currentTimeMillis());

        fragment.new StrategyLoadTask(true, fragment.page).execute();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

        // A missing or empty last batch means there is nothing more to fetch, so the spinner is
        // stopped instead of starting a load.
        if (fragment.strategies == null || fragment.strategies.size() <= 0) {
            fragment.pullRefreshView.onPullUpRefreshComplete();

            return;
        }

        fragment.new StrategyLoadTask(false, fragment.page).execute();
    }
}
