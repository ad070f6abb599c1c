package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the Umeng social SDK's share controller. It keeps the text and link to share;
 * openShare sends them to WeChat the way the stand-in can: it answers at once by starting the app's
 * "<package>.wxapi.WXEntryActivity" with the result code under "errCode" (0 sent; -3 failed,
 * when there is neither text nor a link to send).
 */
public class UMSocialService {

    private final SocializeConfig config = new SocializeConfig();
    private String content;
    private String targetUrl;

    public UMSocialService(String descriptor) {
    }

    public SocializeConfig getConfig() {
        return config;
    }

    public void setShareTitle(String title) {
    }

    public void setShareContent(String content) {
        this.content = content;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setShareImage(int imageRes) {
    }

    public void openShare(Activity activity) {
        boolean empty = (content == null || content.length() == 0) && (targetUrl == null || targetUrl.length() == 0);
        Intent intent = new Intent();
        intent.setClassName(activity.getPackageName(), activity.getPackageName() + ".wxapi.WXEntryActivity");
        intent.putExtra("errCode", empty ? -3 : 0);
        activity.startActivity(intent);
    }
}
