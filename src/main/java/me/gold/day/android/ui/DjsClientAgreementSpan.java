/*
 * Clickable text that opens the client agreement in WebActivity, with the applicant's details
 * filled into the page's query string. updateDrawState paints it in the app's selected color
 * without an underline. onClick builds the address from formBundle and the typed address field,
 * and queryValue makes each value fit for the query.
 */
package me.gold.day.android.ui;

import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;

import me.gold.day.android.ui.liveroom.util.StringUtils;

/** 客户协议书可点击文本,打开客户协议书页面 */
class DjsClientAgreementSpan extends ClickableSpan {
    final PersonalDJSOnlineAccountApplyActivity activity;

    DjsClientAgreementSpan(PersonalDJSOnlineAccountApplyActivity personalDJSOnlineAccountApplyActivity) {
        this.activity = personalDJSOnlineAccountApplyActivity;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(this.activity.context.getResources().getColor(cn.calrenor.day.model.ResourceIds.ColorRes.app_common_selected));
        // super applies the default link color and underline, so both are overridden after it.
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        // The intent is built from the activity's context, while startActivity is called on the
        // activity itself.
        Intent i = new Intent(this.activity.context, WebActivity.class);
        // With formBundle present, each placeholder is replaced by the encoded name, typed address,
        // phone and email. For example, the name "A B" goes in as "A%20B". Without formBundle the
        // template address is passed as it is.
        i.putExtra("url",
                this.activity.formBundle != null ? "http://mobile.portal.example/protocol/openaccount/dl_kehuxieyi.html?realName={realName}&address={address}&phoneNumber={phoneNumber}&email={email}".replace("{realName}", queryValue(this.activity.formBundle.getString("name"))).replace("{address}", queryValue(((EditText) this.activity.findViewById(cn.calrenor.day.model.ResourceIds.IdRes.edit_account_address)).getText().toString())).replace("{phoneNumber}", queryValue(this.activity.formBundle.getString("phone"))).replace("{email}", queryValue(this.activity.formBundle.getString("email"))) : "http://mobile.portal.example/protocol/openaccount/dl_kehuxieyi.html?realName={realName}&address={address}&phoneNumber={phoneNumber}&email={email}");
        i.putExtra("title", "客户协议书");
        this.activity.startActivity(i);
    }

    /**
     * Null becomes an empty string before encoding, so a missing bundle entry yields an empty
     * parameter rather than the text "null"; Uri.encode then escapes reserved characters, e.g.
     * "a&b" becomes "a%26b".
     */
    private static String queryValue(String value) {
        return Uri.encode(StringUtils.valueOrDefault(value, ""));
    }
}
