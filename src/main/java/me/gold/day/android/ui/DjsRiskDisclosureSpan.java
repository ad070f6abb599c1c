/*
 * Clickable text that opens the risk disclosure page in WebActivity with a fixed address and
 * title, drawn in the app's selected color with no underline.
 */
package me.gold.day.android.ui;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/** 风险揭示书可点击文本,打开风险揭示书页面 */
class DjsRiskDisclosureSpan extends ClickableSpan {
    final PersonalDJSOnlineAccountApplyActivity activity;

    DjsRiskDisclosureSpan(PersonalDJSOnlineAccountApplyActivity personalDJSOnlineAccountApplyActivity) {
        this.activity = personalDJSOnlineAccountApplyActivity;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // These settings come after super, which would otherwise leave the default link color and
        // underline.
        ds.setColor(this.activity.context.getResources().getColor(cn.calrenor.day.model.ResourceIds.ColorRes.app_common_selected));
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        // The intent is built from the activity's context and started from the activity.
        Intent i = new Intent(this.activity.context, WebActivity.class);
        i.putExtra("url", "http://mobile.portal.example/protocol/openaccount/dl_fengxianjieshi.html");
        i.putExtra("title", "风险揭示书");
        this.activity.startActivity(i);
    }
}
