/*
 * Receives the adviser's user info fetched after the IM login. When the user is flagged for
 * syncing, it uploads the cached head image to the IM file storage and passes itself on to
 * AvatarUploadCallback, so that the rest of the chain can reach the login data.
 */
package me.gold.day.android.task;

import android.os.Environment;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.nos.NosService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.io.File;

import me.gold.day.android.function.p2pmessage.util.UserPreferences;

class AvatarSyncCallback implements RequestCallback<NimUserInfo> {

    /**
     * Back reference that the later callbacks follow to reach the task and the adviser id.
     */
    final LoginCallback loginCallback;

    AvatarSyncCallback(LoginCallback loginCallback){
        this.loginCallback = loginCallback;
    }

    @Override
    public void onSuccess(NimUserInfo param) {
        uploadAvatar(param);
    }

    public void uploadAvatar(NimUserInfo param){
        // Nothing is uploaded unless the sync flag is set and the cached head file exists. In that
        // case no later callback runs and no session is started from here.
        if(UserPreferences.getUserIsSyn()) {
            String head = Environment.getExternalStorageDirectory()
                    .toString() + "/sampleapp/cache/photo/imHead.jpg";
            File userHead = new File(head);
            if (userHead.exists()) {
                // Uploaded as JPEG; the resulting URL arrives in AvatarUploadCallback.
                NIMClient.getService(NosService.class).upload(userHead, "image/jpeg").setCallback(new AvatarUploadCallback(this));
            }
        }
    }

    @Override
    public void onFailed(int code) {

    }

    @Override
    public void onException(Throwable exception) {

    }
}
