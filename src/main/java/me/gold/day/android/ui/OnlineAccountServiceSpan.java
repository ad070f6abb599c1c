/*
 * Clickable text that opens the market-entry service agreement in WebActivity, underlined and
 * drawn in the app's selected color.
 */
package me.gold.day.android.ui;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/** 入市服务协议可点击文本,打开入市服务协议页面 */
class OnlineAccountServiceSpan extends ClickableSpan {
    final PersonalOnlineAccountActivity owner;

    OnlineAccountServiceSpan(PersonalOnlineAccountActivity personalOnlineAccountActivity) {
        this.owner = personalOnlineAccountActivity;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Set after super, so the app color and underline replace the default link style.
        ds.setColor(this.owner.activity.getResources().getColor(cn.calrenor.day.model.ResourceIds.ColorRes.app_common_selected));
        ds.setUnderlineText(true);
    }

    @Override
    public void onClick(View widget) {
        // Built with owner.activity as context, then started through owner itself.
        Intent i = new Intent(this.owner.activity, WebActivity.class);
        i.putExtra("url", "http://mobile.portal.example/protocol/openaccount/service.html");
        i.putExtra("title", "入市服务协议");
        this.owner.startActivity(i);
    }
}
