/*
 * Shows one of two about screens, chosen in onCreate by the boolean "isIndex" intent extra. The
 * index layout gets the app icon, name and version, plus a row of items that itemClick handles.
 * The other layout gets contact details: showContactInfo reads the source id from AppSettings and
 * picks one set of label, homepage, WeChat, phone and disclaimer strings for it. It writes them
 * into whichever of those views the layout contains, then hides some info rows for certain
 * sources. The fields hold the bound views and the chosen strings, filled once per showContactInfo
 * call.
 */
package me.gold.day.android.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.update.UmengUpdateAgent;

import cn.calrenor.day.base.R;
import cn.calrenor.day.config.AppSettings;

import me.gold.day.android.base.BaseActivity;

public class AboutUsActivity extends BaseActivity {

    private TextView officialLabelView;//官网标签栏

    TextView officialSiteView;

    private TextView wechatLabelView;//微信标签栏

    private TextView wechatView;//微信ID

    private TextView phoneView;

    private TextView disclaimerView;

    /**
     * Read once from the intent; when the extra is absent it stays false, which selects the
     * contact layout.
     */
    boolean isIndexMode = false;

    /**
     * Filled only by showContactInfo, so in index mode these stay null (or unset, for
     * helpPhoneText).
     */
    String officialSiteText = null;
    String homepageText = null;
    String wechatText = null;
    String helpPhoneText;
    String wechatId = null;
    String aboutText = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isIndexMode = getIntent().getBooleanExtra("isIndex", false);
        if (isIndexMode){
            setContentView(R.layout.activity_about_us_4index);
            showAppInfo();
        }else {
            setContentView(R.layout.activity_about_us);
            showContactInfo();
        }

    }

    /**
     * Each view is null-checked so a layout without one of them still works. The version text is
     * the version name with a "V" prefix, so a version name of 2.1 shows as V2.1.
     */
    public void showAppInfo(){
        setAppCommonTitle("关于我们");
        ImageView appIconView = (ImageView)findViewById(R.id.img_appIcon);
        if (appIconView != null) appIconView.setImageDrawable(getResources().getDrawable(R.drawable.app_icon));
        TextView appNameView = (TextView)findViewById(R.id.tv_appName);
        if (appNameView != null) appNameView.setText(getResources().getString(R.string.app_name));
        TextView appVersionView = (TextView)findViewById(R.id.tv_appVersion);
        if (appVersionView != null) appVersionView.setText("V"+AppSettings.getInstance(this).getVersionName());
    }
    /**
     * Dispatches on the clicked view's id, and ids that match no branch are ignored. The about
     * item starts this same activity without the isIndex extra, so the new screen shows the
     * contact layout.
     */
    public void itemClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_aboutus) {//关于我们
            startActivity(new Intent(this, AboutUsActivity.class));
        } else if (id == R.id.ll_law) {//法律声明
            startActivity(new Intent(this, LawActivity.class));
        } else if (id == R.id.ll_update) {//版本更新
            // Automatic popup is switched off and the listener, which is given the status view, is
            // registered before update(this) starts the check, so the result goes to that
            // listener.
            TextView statuView = (TextView)findViewById(R.id.tv_update_status);
            UmengUpdateAgent.setUpdateAutoPopup(false);
            UmengUpdateAgent.setUpdateListener(new AboutUsUpdateListener(this, statuView));
            UmengUpdateAgent.update(this);
        }else if (id == R.id.ll_app_function){//功能介绍

            // Opens the web screen with a title, a fixed product URL and the isNewest flag as
            // extras.
            Intent intent = new Intent();
            intent.setClass(this, WebActivity.class);
            intent.putExtra("title", "功能介绍");
            intent.putExtra("url", "http://mobile.example/product/");
            intent.putExtra("isNewest",true);
            startActivity(intent);
        }
    }

    public void showContactInfo(){
        // The source id chooses which string set is used; ids 9, 11 and 12 have their own sets,
        // and any other id falls back to the default set.
        int appSource = AppSettings.getInstance(this).getSourceId();

        officialLabelView = (TextView) findViewById(R.id.guanwang_lable);
        officialSiteView = (TextView) findViewById(R.id.guanwang);

        wechatLabelView = (TextView) findViewById(R.id.wx_lable);
        wechatView = (TextView) findViewById(R.id.wx_tv);

        phoneView = (TextView) findViewById(R.id.phone);
        disclaimerView = (TextView) findViewById(R.id.destv);

        if (appSource == 9) {
            // Each branch builds both labels by appending a fixed suffix to the same source-name
            // string, so the two labels differ only in their suffix.
            officialSiteText = getResources().getString(R.string.string_appsource_crudeoil) + "官网：";
            wechatText = getResources().getString(R.string.string_appsource_crudeoil) + "微信：";
            homepageText = getResources().getString(R.string.homepage_crudeoil);
            wechatId = getResources().getString(R.string.string_wx_crudeoil);
            aboutText = getResources().getString(R.string.aboutus_crudeoil);
            helpPhoneText = getResources().getString(R.string.string_help_phone_crudeoil);
        } else if (appSource == 11){
            officialSiteText = getResources().getString(R.string.string_appsource_touzile) + "官网：";
            wechatText = getResources().getString(R.string.string_appsource_touzile) + "微信：";
            homepageText = getResources().getString(R.string.homepage_touzile);
            wechatId = getResources().getString(R.string.string_wx_touzile);
            aboutText = getResources().getString(R.string.aboutus_touzile);
            helpPhoneText = getResources().getString(R.string.string_help_phone_touzile);

        } else if (appSource == 12){
            officialSiteText = getResources().getString(R.string.string_appsource_VIPtzl) + "官网：";
            wechatText = getResources().getString(R.string.string_appsource_VIPtzl) + "微信：";
            homepageText = getResources().getString(R.string.homepage_VIPtzl);
            wechatId = getResources().getString(R.string.string_wx_VIPtzl);
            aboutText = getResources().getString(R.string.aboutus_VIPTZL);
            helpPhoneText = getResources().getString(R.string.string_help_phone_VIPtzl);

        } else {
            officialSiteText = getResources().getString(R.string.string_appsource_goldday) + "官网：";
            wechatText = getResources().getString(R.string.string_appsource_goldday) + "微信：";
            homepageText = getResources().getString(R.string.homepage_goldday);
            wechatId = getResources().getString(R.string.string_wx_goldday);
            aboutText = getResources().getString(R.string.aboutus_lable);
            helpPhoneText = getResources().getString(
                    R.string.string_help_phone);
        }

        // Every view is null-checked because the inflated layout may lack it; a missing view just
        // skips its text or listener.
        if (officialLabelView != null) {
            officialLabelView.setText(officialSiteText);
        }

        if (officialSiteView != null) {
            // setFlags replaces the paint's flags with the underline flag alone. The click
            // listener is given the source id along with the activity.
            officialSiteView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
            officialSiteView.setText(homepageText);
            officialSiteView.setOnClickListener(new AboutUsWebClickListener(this, appSource));
        }
        if (wechatLabelView != null) {
            wechatLabelView.setText(wechatText);
        }
        if (wechatView != null) {
            wechatView.setText(wechatId);
        }

        if (phoneView != null) {
            phoneView.setText(helpPhoneText);
            phoneView.setOnClickListener(new AboutUsDialClickListener(this));
        }

        if (disclaimerView != null) {
            // The disclaimer resource is parsed as HTML, so markup in it is rendered rather than
            // shown as literal tags.
            disclaimerView.setText(Html.fromHtml(aboutText));
        }
        // Row hiding depends only on the source id. Source 9 hides both the official-site row and
        // info01, source 11 hides only info01, and every other source leaves both rows visible.
        View infoguanwang = findViewById(R.id.infoguanwang);
        View info01 = findViewById(R.id.info01);

        findViewById(R.id.info02);

        //按来源隐藏部分信息栏
        if (appSource == 9) {
            if (infoguanwang != null) {
                infoguanwang.setVisibility(View.GONE);
            }
            if (info01 != null) {
                info01.setVisibility(View.GONE);
            }
        } else if (appSource == 11) {
            if (info01 != null) {
                info01.setVisibility(View.GONE);
            }
        }

    }

    public void back(View view) {
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

}
