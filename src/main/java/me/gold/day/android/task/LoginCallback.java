/*
 * Handles the result of the IM login started by AdviserInfoTask. On success it stores the account,
 * token and adviser id, applies the notification settings and starts building the data cache. It
 * then opens the chat with the adviser if the adviser's user info is cached, and otherwise fetches
 * it and continues in AvatarSyncCallback. Failures only show a toast.
 */
package me.gold.day.android.task;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;

import me.gold.day.android.function.p2pmessage.SessionHelper;
import me.gold.day.android.function.p2pmessage.cache.DataCacheManager;
import me.gold.day.android.function.p2pmessage.cache.NimUserInfoCache;
import me.gold.day.android.function.p2pmessage.util.NimUIKit;
import me.gold.day.android.function.p2pmessage.util.UserPreferences;

class LoginCallback implements RequestCallback<LoginInfo>{

    final String account;
    final String token;
    final String saleAccId;
    /**
     * Kept so the later avatar callbacks can reach the activity through it.
     */
    final AdviserInfoTask avatarTask;

    LoginCallback(AdviserInfoTask avatarTask,String account,String token,String saleAccId){
        this.avatarTask = avatarTask;
        this.account = account;
        this.token = token;
        this.saleAccId = saleAccId;
    }

    @Override
    public void onSuccess(LoginInfo loginInfo) {
        handleLogin(loginInfo);
    }

    @Override
    public void onFailed(int i) {
        if(avatarTask.activity!=null){
            // Codes 302 and 404 are shown as a wrong account or password; every other code gets a
            // generic login-failed toast.
            if (i == 302 || i == 404) {
                avatarTask.activity.showCusToast("账号或密码错误");
            } else {
                avatarTask.activity.showCusToast("登录失败: ");
            }
        }
    }

    @Override
    public void onException(Throwable throwable) {
        throwable.printStackTrace();
        if(avatarTask.activity!=null){
            avatarTask.activity.showCusToast("登录失败: ");
        }
    }
    
    public void handleLogin(LoginInfo loginInfo){
    	
   	 // Because these values are saved, the next AdviserInfoTask run compares against this account
   	 // and adviser id and can skip the login.
   	 NimUIKit.setAccount(account);
        UserPreferences.saveUserAccount(account);
        UserPreferences.saveUserToken(token);
        UserPreferences.saveSaleAccId(saleAccId);

        // 初始化消息提醒
        NIMClient.toggleNotification(UserPreferences.getNotificationToggle());

        // 初始化免打扰
        NIMClient.updateStatusBarNotificationConfig(UserPreferences.getStatusConfig());

        // Started asynchronously and not awaited before the lookup below.
        DataCacheManager.buildDataCacheAsync();

        // On a cache miss, the chat opens only at the end of the avatar steps. That requires the
        // sync flag, an existing head file, a successful upload and a successful avatar update.
        if (NimUserInfoCache.getInstance().getUserInfo(saleAccId) != null) {
            //跳转到聊天界面
            if(avatarTask.activity!=null)
            SessionHelper.startP2PSession(avatarTask.activity, saleAccId);

        } else {
            NimUserInfoCache.getInstance().getUserInfoFromRemote(saleAccId, new AvatarSyncCallback(LoginCallback.this));
        }
    	
    }
}
