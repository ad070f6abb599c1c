/*
 * Clickable text that opens the market-entry service agreement in WebActivity, drawn in the app's
 * selected color without an underline.
 */
package me.gold.day.android.ui;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class YssServiceAgreementSpan extends ClickableSpan {
    final PersonalYSSOnlineAccountActivity owner;

    YssServiceAgreementSpan(PersonalYSSOnlineAccountActivity activity) {
        this.owner = activity;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Applied after super, so the default link color and underline are replaced.
        ds.setColor(this.owner.activity.getResources().getColor(cn.calrenor.day.model.ResourceIds.ColorRes.app_common_selected));
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        // The intent uses owner.activity as context and is started through owner.
        Intent i = new Intent(this.owner.activity, WebActivity.class);
        i.putExtra("url", "http://mobile.portal.example/protocol/openaccount/service.html");
        i.putExtra("title", "入市服务协议");
        this.owner.startActivity(i);
    }
}
