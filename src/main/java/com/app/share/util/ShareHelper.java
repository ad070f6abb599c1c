package com.app.share.util;

import android.app.Activity;

import com.app.share.entity.ShareEntity;
import com.umeng.socialize.controller.UMSocialService;

/**
 * Puts a ShareEntity into the social share controller. The controller that comes back opens the
 * share with openShare(activity); each app type shares under its own descriptor.
 */
public class ShareHelper {

    private static final String DESCRIPTOR = "com.umeng.share";

    public ShareHelper(Activity activity) {
    }

    public UMSocialService shareWith(Activity activity, ShareEntity entity, int appType) {
        UMSocialService service = new UMSocialService(DESCRIPTOR + "." + appType);
        service.setShareTitle(entity.getTitle());
        service.setShareContent(entity.getContent());
        service.setTargetUrl(entity.getLinkUrl());
        service.setShareImage(entity.getLocalImg());
        return service;
    }
}
