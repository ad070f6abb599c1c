/*
 * Handles taps on strategy rows. Without stored user info it asks for login; otherwise it opens
 * the detail screen for the tapped article. After opening, it records a statistics event keyed by
 * date, author, article id and title, and keeps the last key in preferences under the fragment's
 * logTag, so repeated taps in a row are counted once.
 */
package me.gold.day.android.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.calrenor.day.dao.UserInfoDao;
import cn.calrenor.day.entity.Strategy;

import java.util.Date;

import me.gold.day.android.tools.StatisticsUtil;
import me.gold.day.android.ui.CopyDetailStrategyActivity;
import me.gold.day.android.ui.liveroom.common.PrefsUtil;
import me.gold.day.android.ui.liveroom.util.DateUtil;
import me.gold.day.android.ui.liveroom.util.StringUtils;
import cn.calrenor.day.model.ResourceIds;

class StrategyItemClickListener implements AdapterView.OnItemClickListener {
    final StrategyFragment fragment;

    StrategyItemClickListener(StrategyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        UserInfoDao userInfoDao = new UserInfoDao(fragment.getActivity());
        // The login prompt returns early, so a user without stored info gets neither a detail
        // screen nor a tracking event.
        if (!userInfoDao.hasUserInfo()) {

            fragment.showDialog("提示信息", "名家策略需登录后才能查看。", "登录", "取消");
            return;
        }

        Strategy strategy = fragment.adapter.getStrategy(position);
        if (strategy != null) {

            Intent intent = new Intent(fragment.getActivity(), CopyDetailStrategyActivity.class);
            intent.putExtra("author", strategy.getAuthor());
            intent.putExtra("id", strategy.getArticle_id());
            intent.putExtra("image_url", strategy.getImage_url());
            intent.putExtra("title", strategy.getArticle_title());

            fragment.startActivity(intent);

            String today = DateUtil.formatDate(new Date(), "yyyy-MM-dd");
            String lastClickTime = PrefsUtil.getString(fragment.getActivity(), fragment.logTag);
            // Missing fields become empty text, so an article with no id gives a key like the date
            // followed by "_A__T".
            String nowClickTime = today + "_" + StringUtils.valueOrDefault(strategy.getAuthor(), "") + "_"
                    + StringUtils.valueOrDefault(strategy.getArticle_id(), "") + "_" + StringUtils.valueOrDefault(strategy.getArticle_title(), "");

            // Example: a key of 200 characters is cut to its first 127.
            if (nowClickTime.length() > 128) {
                nowClickTime = nowClickTime.substring(0, 127);
            }
            // Tapping the same article again on the same day logs nothing new; a different
            // article, or a new day, logs again and replaces the stored key.
            if (lastClickTime == null || lastClickTime.trim().length() == 0 || !nowClickTime.trim().equals(lastClickTime)) {
                StatisticsUtil.trackEventWithLabel(fragment.getActivity(), fragment.getResources().getString(ResourceIds.StringRes.umeng_today_click_strate_article), nowClickTime);
                PrefsUtil.putString(fragment.getActivity(), fragment.logTag, nowClickTime);
            }
        }
    }
}
