/*
 * Item-click listener for the product detail list that switches to landscape from the first row
 * and opens news articles from later rows. Article rows map to the adapter with an offset of two,
 * the target activity class comes from MainNewsAdapter.getActivityClassName for the item's type,
 * and each type gets its own set of extras. Statistics events are sent before each action.
 */
package me.gold.day.android.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;
import android.widget.AdapterView;

import cn.calrenor.day.dao.UserInfoDao;
import cn.calrenor.day.model.ResourceIds;
import me.gold.day.android.adapter.MainNewsAdapter;
import me.gold.day.android.service.NewsDataHelper;
import me.gold.day.android.tools.DialogUtils;
import me.gold.day.android.tools.StatisticsReporter;
import me.gold.day.android.tools.StatisticsUtil;
import me.gold.day.android.ui.liveroom.common.entity.MainNewsInfo;
import me.gold.day.android.ui.liveroom.util.StringUtils;

/**
 * 资讯列表点击事件
 */
class ProductNewsItemClickListener implements AdapterView.OnItemClickListener {
    final ProductDetailActivity activity;
    ProductNewsItemClickListener(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row 0 is the landscape switch; row 1 matches no branch and does nothing.
        if (position == 0) {
            //切换横屏
            if (Configuration.ORIENTATION_LANDSCAPE != activity.getResources()
                    .getConfiguration().orientation) {
                // The statistic label falls back to the product title when realTitle is null.
                StatisticsReporter.sendStatistic(activity.context, "1004",
                        activity.realTitle == null ? activity.product.getTitle() : activity.realTitle);
                // The mode flag and yType are set before the orientation request.
                activity.isLandscapeMode = true;
                activity.yType = 4;
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else if (position >= 2 && activity.currentTab == 0) {
            // Rows start at position 2, so position 5 reads news item 3.
            MainNewsInfo newsInfo = activity.newsAdapter.getNewsInfo(position - 2);
            if (newsInfo != null) {
                int type = newsInfo.getType();
                StatisticsReporter.sendStatistic(activity.context, "1008");

                StatisticsUtil.trackEventWithLabel(activity.context, activity.context.getResources().getString(ResourceIds.StringRes.umeng_product_detail_main_news_click), newsInfo.getTypeName());
                // Type 4 needs a logged-in user; its intent also carries the author, and the click
                // is recorded after the screen starts.
                if (type == 4) {//投顾策略
                    StatisticsUtil.trackEvent(activity.context, activity.context.getResources().getString(ResourceIds.StringRes.umeng_professional_click));
                    UserInfoDao userInfoDao = new UserInfoDao(activity.context);
                    if (userInfoDao.hasUserInfo()) {
                        Intent intent = new Intent();
                        intent.setClassName(activity.context, MainNewsAdapter.getActivityClassName(type));
                        intent.putExtra("author", StringUtils.valueOrDefault(newsInfo.getAuthor(), ""));
                        intent.putExtra("id", "" + newsInfo.getId());
                        intent.putExtra("title", StringUtils.valueOrDefault(newsInfo.getTitle(), ""));
                        // Every extra is a String, so the id and type numbers are concatenated
                        // with an empty string.
                        intent.putExtra("type", "" + type);
                        activity.startActivity(intent);

                        NewsDataHelper.recordArticleClick(activity.context, ProductDetailActivity.TAG,
                                newsInfo);
                    } else {
                        StatisticsUtil.trackEvent(activity.context, activity.context.getResources().getString(ResourceIds.StringRes.umeng_professional_click_unlogin));
                        // Without stored user info only the not-logged-in event is tracked and a
                        // login dialog is shown.
                        DialogUtils.createLoginDialog(activity.context, "名家策略需登录后才能查看").show();
                    }
                } else if (type == 6) {
                    Intent intent = new Intent();
                    intent.setClassName(activity.context, MainNewsAdapter.getActivityClassName(type));
                    intent.putExtra("title", StringUtils.valueOrDefault(newsInfo.getTitle(), ""));
                    intent.putExtra("url", StringUtils.valueOrDefault(newsInfo.getUrl(), ""));
                    intent.putExtra("isNewest", true);
                    intent.putExtra("type", "" + type);
                    activity.startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setClassName(activity.context, MainNewsAdapter.getActivityClassName(type));
                    intent.putExtra("id", "" + newsInfo.getId());
                    intent.putExtra("title", StringUtils.valueOrDefault(newsInfo.getTitle(), ""));
                    intent.putExtra("type", "" + type);
                    activity.startActivity(intent);
                }
            }
        }
    }
}
