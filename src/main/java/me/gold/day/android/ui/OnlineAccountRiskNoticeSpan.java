/*
 * Clickable text that opens the risk notice page in WebActivity, drawn underlined in the app's
 * selected color.
 */
package me.gold.day.android.ui;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/** 风险告知书可点击文本,打开风险告知书页面 */
class OnlineAccountRiskNoticeSpan extends ClickableSpan {
    final PersonalOnlineAccountActivity a;

    OnlineAccountRiskNoticeSpan(PersonalOnlineAccountActivity personalOnlineAccountActivity) {
        this.a = personalOnlineAccountActivity;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Set after super so they replace the default link style; resources come from a's activity
        // field.
        ds.setColor(this.a.activity.getResources().getColor(cn.calrenor.day.model.ResourceIds.ColorRes.app_common_selected));
        ds.setUnderlineText(true);
    }

    @Override
    public void onClick(View widget) {
        // The intent is built with a's activity field as context, but started through a itself.
        Intent i = new Intent(this.a.activity, WebActivity.class);
        i.putExtra("url", "http://mobile.portal.example/protocol/openaccount/notify.html");
        i.putExtra("title", "风险告知书");
        this.a.startActivity(i);
    }
}
