/*
 * List-item handler that reads items from IndexGuessFragment's adapter and uses that fragment's
 * context. An item of type 0 opens WebActivity with the item's title and URL. Any other item, or a
 * null one, records an event, then opens GuessUpOrDownActivity when a user is stored and a login
 * dialog otherwise.
 */
package me.gold.day.android.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.calrenor.day.dao.UserInfoDao;
import cn.calrenor.day.entity.EventInfo;
import cn.calrenor.day.model.ResourceIds;

import java.util.HashMap;

import me.gold.day.android.f.ViewFactory;
import me.gold.day.android.tools.DialogUtils;
import me.gold.day.android.tools.StatisticsUtil;
import me.gold.day.android.ui.GuessUpOrDownActivity;
import me.gold.day.android.ui.WebActivity;

// Item click listener for the event list
class MeSettingItemClickListener implements AdapterView.OnItemClickListener {
    final IndexGuessFragment outer;

    MeSettingItemClickListener(IndexGuessFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        EventInfo info = this.outer.adapter.getItem(position);
        // The null check shares this condition with the type test, so a null item takes the guess
        // path rather than reaching info.getTitle() below.
        if (info == null || info.getItemTYpe() != 0) {
            StatisticsUtil.trackEventWithLabel(this.outer.context, this.outer.context.getResources().getString(ResourceIds.StringRes.umeng_page_find_index), "\u731c\u6da8\u8dcc_" + ViewFactory.createView().getDisplayName());
            // A logged-in user goes straight to the guess screen; the return keeps the login
            // dialog below from also showing.
            if (new UserInfoDao(this.outer.context).hasUserInfo()) {
                this.outer.startActivity(new Intent(this.outer.context, GuessUpOrDownActivity.class));
                return;
            }
            // The map stays empty and goes to createLoginDialog together with the "guess"
            // argument.
            HashMap<String, String> map = new HashMap<>();
            StatisticsUtil.trackEvent(this.outer.context, "guess_unlogin");
            DialogUtils.createLoginDialog(this.outer.getActivity(), "\u731c\u6da8\u8dcc\u9700\u8981\u767b\u5f55\u624d\u80fd\u4f7f\u7528\uff01", "guess", map).show();
            return;
        }
        // Only type-0 items reach here, and their title is appended to the tracked label.
        StatisticsUtil.trackEventWithLabel(this.outer.context, this.outer.context.getResources().getString(ResourceIds.StringRes.umeng_page_find_index), "\u6700\u65b0\u6d3b\u52a8_" + info.getTitle());
        Intent intent = new Intent(this.outer.context, WebActivity.class);
        intent.putExtra("title", info.getTitle());
        intent.putExtra("url", info.getUrl());
        // isNewest is set to true next to the title and url extras for WebActivity to read.
        intent.putExtra("isNewest", true);
        this.outer.startActivity(intent);
    }
}
