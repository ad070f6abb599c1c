/*
 * Keeps the two-tab bean exchange screen in step with its ViewPager. On each page change it logs
 * which page was opened, slides the cursor image from the old tab position to the new one, and
 * moves the selected state between the two tab labels. The previous position lives in the
 * activity's pendingCount, which this listener both reads and updates.
 */
package me.gold.day.android.ui;

import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import me.gold.day.android.tools.StatisticsUtil;

class BeansExchangePageChangeListener implements ViewPager.OnPageChangeListener {

    final PersonalBeansExchangeActivity activity;

    BeansExchangePageChangeListener(PersonalBeansExchangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int index) {
        if (index == 1) {
            StatisticsUtil.trackEventWithLabel(activity.context, "page_beans_exchange", "exchange_record");
        } else if (index == 0) {
            StatisticsUtil.trackEventWithLabel(activity.context, "page_beans_exchange", "exchange_list");
        }
        // The cursor slot width is the screen width minus two eighths, split evenly over the
        // fragments, in integer math; for example, 1080 gives 1080 - 135*2 = 810, and with two
        // fragments each slot is 405.
        int cursorWidth = (activity.screenWidth - (activity.screenWidth / 8 * 2)) / activity.fragments.size();
        // The animation starts from pendingCount, the old index, so pendingCount may only be
        // overwritten after this line; going from 0 to 1 with slots of 405 moves x from 0 to 405.
        Animation animation = new TranslateAnimation(activity.pendingCount * cursorWidth, cursorWidth * index, 0, 0);
        activity.pendingCount = index;
        // Keeps the cursor at its end position after the animation finishes instead of letting it
        // snap back.
        animation.setFillAfter(true);

        animation.setDuration(300);// 动画持续时间，单位毫秒
        activity.cursorImage.startAnimation(animation);

        // Any page other than 0 or 1 clears the old selection without choosing a new tab.
        if (activity.selectedTab != null) {
            activity.selectedTab.setSelected(false);
        }

        if (index == 0) {
            activity.selectedTab = activity.beansTabText;
            if (activity.selectedTab != null) {
                activity.selectedTab.setSelected(true);
            }
        } else if (index == 1) {
            activity.selectedTab = activity.historyTabText;
            if (activity.selectedTab != null) {
                activity.selectedTab.setSelected(true);
            }
        }
    }
}
