package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the Umeng social SDK's share controller. It keeps the content to share; openShare
 * sends it to WeChat the way the stand-in can: it answers at once by starting the app's
 * "<package>.wxapi.WXEntryActivity" with the result code under "errCode" (0 sent; -3 failed,
 * when there is neither text nor a link to send).
 */
public class UMSocialService {

    private final String descriptor;
    private final SocializeConfig config = new SocializeConfig();
    private String title;
    private String content;
    private String targetUrl;
    private int imageRes;

    public UMSocialService(String descriptor) {
        this.descriptor = descriptor;
    }

    public SocializeConfig getConfig() {
        return config;
    }

    public void setShareTitle(String title) {
        this.title = title;
    }

    public void setShareContent(String content) {
        this.content = content;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setShareImage(int imageRes) {
        this.imageRes = imageRes;
    }

    public void openShare(Activity activity) {
        boolean empty = (content == null || content.length() == 0) && (targetUrl == null || targetUrl.length() == 0);
        Intent intent = new Intent();
        intent.setClassName(activity.getPackageName(), activity.getPackageName() + ".wxapi.WXEntryActivity");
        intent.putExtra("errCode", empty ? -3 : 0);
        intent.putExtra("title", title);
        intent.putExtra("image", imageRes);
        intent.putExtra("descriptor", descriptor);
        activity.startActivity(intent);
    }
}
