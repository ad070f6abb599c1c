/*
 * Clickable text that opens the risk notice page in WebActivity, drawn in the app's selected color
 * without an underline.
 */
package me.gold.day.android.ui;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class YssRiskNoticeSpan extends ClickableSpan {
    final PersonalYSSOnlineAccountActivity owner;

    YssRiskNoticeSpan(PersonalYSSOnlineAccountActivity activity) {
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
        // The intent uses owner.activity as context and is started from owner.
        Intent i = new Intent(this.owner.activity, WebActivity.class);
        i.putExtra("url", "http://mobile.portal.example/protocol/openaccount/notify.html");
        i.putExtra("title", "风险告知书");
        this.owner.startActivity(i);
    }
}
