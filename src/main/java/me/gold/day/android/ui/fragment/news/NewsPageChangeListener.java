/*
 * Reacts to page selection in NewsFragment's pager. It re-checks the treasure box, asking to show
 * it only for page 1, and sends statistics for pages 0 to 2. It then slides the cursor and moves
 * the selected state among the three tab labels. It writes host.targetPage and host.currentPage
 * and reads host.fragments, cursor and the tabs directly, so initViews must have run before the
 * first page change.
 */
package me.gold.day.android.ui.fragment.news;

import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import cn.calrenor.day.format.DensityUtil;
import me.gold.day.android.tools.StatisticsReporter;
import me.gold.day.android.tools.StatisticsUtil;

class NewsPageChangeListener implements ViewPager.OnPageChangeListener {

    final NewsFragment host;

    NewsPageChangeListener(NewsFragment host){
        this.host = host;
    }

    @Override
    public void onPageSelected(int position) {
        if (position == 1) {
            host.refreshTreasure(true);
        } else {
            host.refreshTreasure(false);
        }

        if (position == 1)
        {
            StatisticsReporter.sendStatistic(host.getActivity(), "1009");
			StatisticsUtil.trackEventWithLabel(host.getActivity(), "page_news", "call_list_news_1");
        }
        else if (position == 2)
        {
            host.targetPage = 2;
            StatisticsReporter.sendStatistic(host.getActivity(), "1010");
			StatisticsUtil.trackEventWithLabel(host.getActivity(), "page_news", "forecast_news_2");
        }
        else if(position == 0)
        {
            host.targetPage = 0;
			StatisticsUtil.trackEventWithLabel(host.getActivity(), "page_news", "main_news_0");
        }
        // The screen is split into one slot per page with integer division. For example, 1080 px
        // and 7 pages give 154 px, so moving from page 1 to 3 animates x from 154 to 462.
        int cursorWidth = DensityUtil.getScreenWidth(host.getActivity())/host.fragments.size();

        Animation animation = new TranslateAnimation(cursorWidth * host.currentPage, cursorWidth * position, 0, 0);
        // Updated only after the animation is built, so the start offset comes from the previous
        // page.
        host.currentPage = position;
        // The view itself does not move with a TranslateAnimation, so fill-after keeps the cursor
        // drawn at the end offset.
        animation.setFillAfter(true);
        animation.setDuration(300);
        host.cursor.startAnimation(animation);

        // The old label is cleared first. Pages 3 to 6 set no label, so none stays selected there.
        if (host.selectedTab != null) {
            host.selectedTab.setSelected(false);
        }
        if (position == 0) {
            host.selectedTab = host.tab1;
            if (host.selectedTab != null) {
                host.selectedTab.setSelected(true);
            }
        } else if (position == 1) {
            host.selectedTab = host.tab2;
            if (host.selectedTab != null) {
                host.selectedTab.setSelected(true);
            }
        } else if (position == 2) {
            host.selectedTab = host.tab3;
            if (host.selectedTab != null) {
                host.selectedTab.setSelected(true);
            }
        }
    }
    
	@Override
	public void onPageScrollStateChanged(int arg0) {

    }

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
        
    }

}
