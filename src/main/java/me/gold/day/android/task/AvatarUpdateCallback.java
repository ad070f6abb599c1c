/*
 * Final step of the avatar chain, run after the IM user profile's avatar has been set. It hides
 * the progress dialog, clears the sync flag, opens the chat with the adviser and clears the task's
 * loading flag. It reaches the activity and the adviser id by walking back through the upload,
 * sync and login callbacks.
 */
package me.gold.day.android.task;

import com.netease.nimlib.sdk.RequestCallbackWrapper;

import me.gold.day.android.function.p2pmessage.SessionHelper;
import me.gold.day.android.function.p2pmessage.util.UserPreferences;

class AvatarUpdateCallback extends RequestCallbackWrapper<Void> {

    final AvatarUploadCallback uploadCallback;

    AvatarUpdateCallback(AvatarUploadCallback uploadCallback){
        this.uploadCallback = uploadCallback;
    
    }

    @Override
    public void onResult(int code, Void result, Throwable exception) {
        onAvatarUpdated(code,result,exception);
    }

    public void onAvatarUpdated(int code,Void result,Throwable exception){
        // Only code 200 counts. Any other result leaves both flags as they were and opens no
        // session.
        if (code == 200) {
            try{
                if(uploadCallback.syncCallback.loginCallback.avatarTask.activity!=null)
                    uploadCallback.syncCallback.loginCallback.avatarTask.activity.hideNetLoadingProgressDialog();
            }catch(Exception e){
                e.printStackTrace();
            }
            UserPreferences.setSynUserPic(false);
            if(uploadCallback.syncCallback.loginCallback.avatarTask.activity!=null)
                SessionHelper.startP2PSession(uploadCallback.syncCallback.loginCallback.avatarTask.activity, uploadCallback.syncCallback.loginCallback.saleAccId);
            AdviserInfoTask.loading = false;
        }
    }
}
