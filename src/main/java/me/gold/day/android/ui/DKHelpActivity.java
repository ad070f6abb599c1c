/*
 * Shows a web page in a WebView for the address passed in the "url" extra, with an optional title
 * from the "title" extra. onCreate normalises the address and configures the view, onResume does
 * the first load, and the back key walks the page history before leaving. share() sets up sharing
 * of a title and link and stores the returned share service. onActivityResult hands login results
 * back to that service's sign-on handler.
 */
package me.gold.day.android.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.app.share.entity.ShareEntity;
import com.app.share.util.ShareHelper;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import cn.calrenor.day.common.res.ResDrawables;
import cn.calrenor.day.common.res.ResIds;
import cn.calrenor.day.common.res.ResLayouts;
import cn.calrenor.day.config.AppSettings;
import me.gold.day.android.base.BaseActivity;
import me.gold.day.android.ui.liveroom.util.StringUtils;

public class DKHelpActivity extends BaseActivity {
    public static final String TAG = "WebActivity";
    private WebView webView;
    DKHelpActivity activity = this;
    private String url = "";
    UMSocialService shareService = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResLayouts.activity_dk_help);

        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        url = getIntent().getStringExtra("url");
        if (url != null &&
                !url.startsWith("http")) {
            url = "http://" + url;

        }

       webView = (WebView) findViewById(ResIds.webview1);
       WebSettings ws = webView.getSettings();
       ws.setDefaultTextEncodingName("UTF-8");
       // Caching is off, so every load fetches the page again rather than showing a stored copy.
       ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
       ws.setJavaScriptEnabled(true);
        ws.setDomStorageEnabled(true);

       webView.setWebChromeClient(new ProgressWebChromeClient(this));
       webView.setWebViewClient(new HelpWebViewClient(this));

       webView.setDownloadListener(new HelpDownloadListener(this));

        String title = getIntent().getStringExtra("title");
        // An empty or missing title leaves the title bar as the base activity set it.
        if (title != null && !"".equals(title)) {
            setAppCommonTitle(title);
        }
    }




    /**
     * The share view is hidden unless the source id is 9 or 10 and the "isNewest" extra is true.
     * The share entry is built only when the view is absent or still visible. For example, source
     * id 10 with isNewest true keeps the view visible, configures sharing and attaches the click
     * listener. Source id 3 hides it and skips all of that.
     */
    void share(final String title, String url) {
        final View shareView = findViewById(ResIds.shareView);
        final ShareHelper shareHelper = new ShareHelper(this);
        int appType = AppSettings.getInstance(this).getSourceId();
        String defaultContent = "最新活动，来自蓝湾贵金属看盘软件！";
        if (appType == 9) {
            defaultContent = "最新活动，来自青石行情软件！";
        }
        if (appType != 10 && appType != 9 && shareView != null) {
            shareView.setVisibility(View.GONE);
        }
        /**
         * 只有在最新活动的时候分享才显示
         */
        if (!getIntent().getBooleanExtra("isNewest", false)) {
            if (shareView != null) {
                shareView.setVisibility(View.GONE);
            }
        }
        if (shareView == null || shareView.getVisibility() == View.VISIBLE) {
            ShareEntity shareEntity = new ShareEntity();
            shareEntity.setTitle(StringUtils.valueOrDefault(title, ""));
            shareEntity.setContent(defaultContent);
            shareEntity.setLinkUrl(url);
            shareEntity.setLocalImg(ResDrawables.app_icon);
            // Kept in a field so onActivityResult can reach the sign-on handler later.
            shareService = shareHelper.shareWith(this, shareEntity, appType);

            if (shareView != null) {
                shareView.setOnClickListener(new ShareClickListener(this, shareHelper, appType));
            }              }
    }



    @Override
    public void onResume() {
        super.onResume();
        // When hosted inside a parent activity, the parent is forced to portrait too; otherwise
        // the host's orientation would win.
        if (getParent() != null) {
            getParent().setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        try {
            // Load the stored url only when the web view shows no page yet, so
            // coming back to this activity keeps the user's place instead of starting over.
            if (this.url != null && !"".equals(this.url)&& webView.getUrl()==null) {
                webView.loadUrl(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // Halts any page still loading once the activity is hidden; failures here are ignored.
            webView.stopLoading();
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // The back key is always consumed. It goes back one page while history exists and only
        // then closes through doMyfinish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                this.doMyfinish();
            }
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);
        // shareService stays null until share() runs, so results arriving earlier reach only the
        // superclass.
        if (shareService != null) {
            UMSsoHandler ssoHandler = shareService.getConfig().getSsoHandler(requestCode);
            if (ssoHandler != null) {
                ssoHandler.authorizeCallBack(requestCode, responseCode, data);
            }
        }
    }
}
