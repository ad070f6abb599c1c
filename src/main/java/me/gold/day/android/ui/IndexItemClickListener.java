/*
 * Routes taps on the index list. An item of type 0 opens WebActivity with its title and URL and
 * marks the page as newest. Every other item, including a null one, leads to the guess feature:
 * users without stored user info get a login dialog, and everyone else goes to
 * GuessUpOrDownActivity. Both branches first record an analytics event under the index page name,
 * labeled with the item title or the view factory's display name.
 */
package me.gold.day.android.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.calrenor.day.dao.UserInfoDao;
import cn.calrenor.day.entity.EventInfo;
import cn.calrenor.day.model.ResourceIds.StringRes;

import java.util.HashMap;

import me.gold.day.android.f.ViewFactory;
import me.gold.day.android.tools.DialogUtils;
import me.gold.day.android.tools.StatisticsUtil;

class IndexItemClickListener implements AdapterView.OnItemClickListener {
  final IndexGuessActivity activity;

  IndexItemClickListener(IndexGuessActivity a) {
    this.activity = a;
  }

  /**
   * [1] 点击列表，跳转
   */
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position,
      long id) {
    // getItem may return null. The null check sends a null item to the else branch, where info is
    // not used.
    EventInfo info = activity.guessAdapter.getItem(position);
    if (info != null && info.getItemTYpe() == 0) {
      StatisticsUtil.trackEventWithLabel(activity.activity,
          activity.activity.getResources().getString(StringRes.umeng_page_find_index),
          "最新活动_" + info.getTitle());
      Intent guessNoticeIntent = new Intent(activity.activity, WebActivity.class);
      guessNoticeIntent.putExtra("title", info.getTitle());
      guessNoticeIntent.putExtra("url", info.getUrl());
      // The extra isNewest = true tells WebActivity the page comes from this list's newest-items
      // entry.
      guessNoticeIntent.putExtra("isNewest", true);
      activity.startActivity(guessNoticeIntent);
    } else {
      StatisticsUtil.trackEventWithLabel(activity.activity,
          activity.activity.getResources().getString(StringRes.umeng_page_find_index),
          "猜涨跌_" + ViewFactory.createView().getDisplayName());
      // if the user hasn't logged in, prompts to log in.
      if (!new UserInfoDao(activity.activity).hasUserInfo()) {
        // An empty map is passed to the dialog as extra metadata, alongside the "guess" source
        // tag.
        HashMap<String, String> meta = new HashMap<String, String>();
        StatisticsUtil.trackEvent(activity.activity, "guess_unlogin");
        DialogUtils.createLoginDialog(activity.getActivity(), "猜涨跌需要登录才能使用！", "guess", meta).show();
      } else {
        // A logged-in user goes straight to the guess screen with no extras.
        Intent guessIntent = new Intent(activity.activity, GuessUpOrDownActivity.class);
        activity.startActivity(guessIntent);
      }
    }
  }
}
