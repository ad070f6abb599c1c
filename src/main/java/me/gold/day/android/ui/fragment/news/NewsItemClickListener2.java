/*
 * Handles taps on the news list of MacroHotNewsFragment. For every tapped item it records
 * statistics events, then opens a detail activity whose class name
 * MainNewsAdapter.getActivityClassName picks from the item type. Type 4 items also need a stored
 * user; without one, a login dialog is shown instead. Type 6 items pass a url, other types pass an
 * id, and all extras are strings with empty-string defaults, except the isNewest flag.
 */
package me.gold.day.android.ui.fragment.news;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.calrenor.day.dao.UserInfoDao;
import cn.calrenor.day.model.ResourceIds;
import me.gold.day.android.adapter.MainNewsAdapter;
import me.gold.day.android.tools.DialogUtils;
import me.gold.day.android.tools.StatisticsReporter;
import me.gold.day.android.tools.StatisticsUtil;
import me.gold.day.android.ui.liveroom.common.entity.MainNewsInfo;
import me.gold.day.android.ui.liveroom.util.StringUtils;
import me.gold.day.android.service.NewsDataHelper;

class NewsItemClickListener2 implements AdapterView.OnItemClickListener {

    NewsItemClickListener2(final MacroHotNewsFragment ctx) {

        this.ctx = ctx;
    }

    private final MacroHotNewsFragment ctx;

    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int position,
                            long id) {
        // Reads the item through the fragment's package-private adapter; a null item makes the tap
        // do nothing.
        MainNewsInfo newsInfo = ctx.adapter.getNewsInfo(position);
        if (newsInfo != null) {
            int type = newsInfo.getType();
            // Counted for every tap on a non-null item, before the type is checked.
            StatisticsReporter.sendStatistic(ctx.getActivity(), "1008");
            // The item's type name is used as the event label.
            StatisticsUtil.trackEventWithLabel(
                    ctx.getActivity(),
                    ctx.getActivity().getResources()
                            .getString(ResourceIds.StringRes.umeng_news_tab_main_news_click),
                    newsInfo.getTypeName());
            if (type == 4) {
                StatisticsUtil.trackEvent(
                        ctx.getActivity(),
                        ctx.getActivity().getResources()
                                .getString(ResourceIds.StringRes.umeng_professional_click));

                UserInfoDao userinfoDao = new UserInfoDao(ctx.getActivity());
                // With no stored user info, only the unlogged-click event and the login dialog
                // happen; no activity starts and no click is recorded.
                if (!userinfoDao.hasUserInfo()) {
                    StatisticsUtil
                            .trackEvent(
                                    ctx.getActivity(),
                                    ctx.getActivity()
                                            .getResources()
                                            .getString(
                                                    ResourceIds.StringRes.umeng_professional_click_unlogin));
                    DialogUtils.createLoginDialog(ctx.getActivity(), "名家策略需登录后才能查看").show();
                } else {
                    Intent intent = new Intent();
                    intent.setClassName(ctx.getActivity(),
                            MainNewsAdapter.getActivityClassName(type));
                    intent.putExtra("author",
                            StringUtils.valueOrDefault(newsInfo.getAuthor(), ""));

                    // id and type are sent as strings; for example, id 123 becomes "123".
                    intent.putExtra("id", "" + newsInfo.getId());
                    intent.putExtra("title",
                            StringUtils.valueOrDefault(newsInfo.getTitle(), ""));
                    intent.putExtra("type", "" + type);
                    ctx.startActivity(intent);

                    // Only this logged-in type 4 branch records the article click through
                    // NewsDataHelper.
                    NewsDataHelper.recordArticleClick(ctx.getActivity(),"MacroHotFragment", newsInfo);
                }
            } else if (type == 6) {
                Intent intent = new Intent();
                intent.setClassName(ctx.getActivity(),
                        MainNewsAdapter.getActivityClassName(type));
                intent.putExtra("title", StringUtils.valueOrDefault(newsInfo.getTitle(), ""));
                intent.putExtra("url", StringUtils.valueOrDefault(newsInfo.getUrl(), ""));
                // Type 6 items carry a url instead of an id, plus a boolean isNewest flag set to
                // true.
                intent.putExtra("isNewest", true);
                intent.putExtra("type", "" + type);
                ctx.startActivity(intent);
            } else {
                // Every other type opens its detail activity with only id, title and type.
                Intent intent = new Intent();
                intent.setClassName(ctx.getActivity(),
                        MainNewsAdapter.getActivityClassName(type));
                intent.putExtra("id", "" + newsInfo.getId());
                intent.putExtra("title", StringUtils.valueOrDefault(newsInfo.getTitle(), ""));
                intent.putExtra("type", "" + type);
                ctx.startActivity(intent);
            }
        }
    }
}
