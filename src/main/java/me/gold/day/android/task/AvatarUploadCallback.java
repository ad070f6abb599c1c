/*
 * Takes the result of uploading the head image and, on success, sets the uploaded URL as the IM
 * user's avatar. It passes itself to AvatarUpdateCallback for the final step.
 */
package me.gold.day.android.task;

import android.text.TextUtils;

import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;

import me.gold.day.android.function.p2pmessage.uinfo.UserUpdateHelper;

class AvatarUploadCallback extends RequestCallbackWrapper<String> {

    final AvatarSyncCallback syncCallback;

    AvatarUploadCallback(AvatarSyncCallback syncCallback){
        this.syncCallback = syncCallback;
    }

    @Override
    public void onResult(int code, String url, Throwable exception) {
        onUploaded(code,url,exception);
    }


    public void onUploaded(int code,String url,Throwable exception){
        // A failed upload or an empty URL ends the chain silently, with no session started.
        if (code == 200 && !TextUtils.isEmpty(url)) {
            UserUpdateHelper.update(UserInfoFieldEnum.AVATAR, url,new AvatarUpdateCallback(this));
        }
    }
}
