/*
 * Fetches the current user's adviser record in the background, then either opens a chat with the
 * adviser or first logs into the IM service. doInBackground asks UserService for the adviser and,
 * when the IM or adviser account differs from the stored one, copies the user's head image to a
 * fixed path on external storage. handleAdviserInfo runs on the UI thread and needs video rooms in
 * HomeFragment.gVideoRooms. With matching stored accounts it starts the P2P session; otherwise it
 * logs in and hands on to LoginCallback, which continues through AvatarSyncCallback,
 * AvatarUploadCallback and AvatarUpdateCallback.
 */
package me.gold.day.android.task;

import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;

import cn.calrenor.day.dao.UserInfoDao;
import cn.calrenor.day.entity.response.CommonResponse;
import cn.calrenor.day.entity.trude.UserInfo;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import me.gold.day.android.base.BaseActivity;
import me.gold.day.android.base.BaseFragment;
import me.gold.day.android.entity.UserAdviserInfo;
import me.gold.day.android.function.p2pmessage.SessionHelper;
import me.gold.day.android.function.p2pmessage.util.UserPreferences;
import me.gold.day.android.service.UserService;
import me.gold.day.android.ui.fragment.HomeFragment;

public class AdviserInfoTask extends AsyncTask<Void,Integer,CommonResponse<UserAdviserInfo>>{

    /**
     * Path under the external storage root where the head image is cached. AvatarSyncCallback
     * builds the same path from its own literal, so the two must change together.
     */
    public static final String HEAD_PATH = "/sampleapp/cache/photo/imHead.jpg";
    /**
     * Package-visible so the login and avatar callbacks can reach it through their chain of
     * references. It may be null, and each use in this file checks for that.
     */
    BaseActivity activity;
    
    /**
     * Optional; when it is set, the response is handled only while the fragment is still added.
     */
    private BaseFragment fragment;
    
	public AdviserInfoTask(BaseActivity activity){
		this(activity,null);
	}
	
	public AdviserInfoTask(BaseActivity activity,BaseFragment fragment){
		this.activity = activity;
		this.fragment = fragment;
	}

    /**
     * Shared by all instances. It is set in onPreExecute and cleared when the response is handled
     * or when the uploaded avatar has been applied.
     */
    public static boolean loading = false;
	@Override
	protected void onPreExecute() {
        loading = true;
        // Dialog failures are only logged, so the task still runs.
        try {
            if(activity!=null)
                activity.showNetLoadingProgressDialog("请稍候.....");
        }catch (Exception ex){
            ex.printStackTrace();
        }
	}
    
    @Override
    protected CommonResponse<UserAdviserInfo> doInBackground(Void... params) {
    	CommonResponse<UserAdviserInfo> response = null;
    	// Without an activity nothing is fetched and a null response is returned, which
    	// handleAdviserInfo treats as a silent failure.
    	if(activity!=null){
    	UserService service = new UserService(activity);
    	UserInfo user = new UserInfoDao(activity).getUserInfo();
    	response = service.getAdviser(user);
    	
    		if(response!=null&&response.isSuccess()){
    			UserAdviserInfo adviser = response.getData();
    			if(adviser!=null){
    			String accid = adviser.getCustomerAccId();
    			String saleId = adviser.getSaleAccId();

    			// Cache the user's head image locally when the IM account or adviser has changed
    			if(TextUtils.isEmpty(accid)||!accid.equals(UserPreferences.getUserAccount())||TextUtils.isEmpty(saleId)||!saleId.equals(UserPreferences.getSaleAccId())) {
                    File floderFile = null;
                    // Creates the cache folder when external storage is mounted, so the
                    // FileOutputStream below has a parent directory.
                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        String floder = Environment.getExternalStorageDirectory()
                                .toString() + "/sampleapp/cache/photo/";
                        floderFile = new File(floder);
                        if (!floderFile.exists()) {
                            floderFile.mkdirs();
                        }
                    }
                    File userHead = new File(Environment.getExternalStorageDirectory()
                            .toString() + HEAD_PATH);
					InputStream is = null;
					FileOutputStream fos = null;
					// The user record is read again here; without a record no file is written.
					UserInfo userInfo = new UserInfoDao(activity).getUserInfo();
					if (userInfo != null) {
						try {
							fos = null;
							is = null;
							fos = new FileOutputStream(userHead);
							is = new UserService(activity).openStream(userInfo.getHeadUrl());
							// Without a stream (no head image or no 200) the file just opened is
							// left empty.
							if (is != null) {
								// Copies the stream in 5 KB chunks until read returns -1 at end of
								// stream.
								byte[] buff = new byte[5120];
								int read = -1;
								while ((read = is.read(buff)) != -1) {
									fos.write(buff, 0, read);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							// Closes both streams; a failure while closing is only logged.
							try {
								if (is != null)
									is.close();
								if (fos != null) {
									fos.flush();
									fos.close();
								}
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
                }
    			}
    		}
    	}
    	// The response is returned whether or not the head image was cached.
    	return response;
    }

    @Override
    protected void onPostExecute(CommonResponse<UserAdviserInfo> userAdviserInfoCommonResponse) {
        handleAdviserInfo(userAdviserInfoCommonResponse);
    }
    
    /**
     * Clears the loading flag first. When a fragment is set but no longer added, it then skips all
     * other handling, including hiding the dialog.
     */
    protected void handleAdviserInfo(CommonResponse<UserAdviserInfo> response){
        loading = false;
        if(fragment==null||fragment.isAdded()) {
            if (response != null && response.isSuccess()) {
                UserAdviserInfo adviser = response.getData();
                if (adviser != null) {
                	
                	// Without any video room the flow stops here with a toast, before any login.
                	if(HomeFragment.gVideoRooms==null||HomeFragment.gVideoRooms.size() <= 0){
                		
                		if(activity!=null) {
                            activity.hideNetLoadingProgressDialog();
                            activity.showCusToast("直播室获取失败，请稍候再试。");
                        }
                		return;
                	}
                	String accid = adviser.getCustomerAccId();
                    final String token = adviser.getCustomerToken();
                    final String saleAccId = adviser.getSaleAccId();

                	// Login is skipped only when both the IM account and the adviser account are
                	// non-empty and equal to the stored ones. For example, if the stored adviser
                	// id differs from the returned one, the code logs in again with the returned
                	// account and token.
                	if((!TextUtils.isEmpty(accid)&&accid.equals(UserPreferences.getUserAccount()))&&(!TextUtils.isEmpty(saleAccId)&&saleAccId.equals(UserPreferences.getSaleAccId()))){
                		if(activity!=null)
                		SessionHelper.startP2PSession(activity, saleAccId);
                	}else{
                        try{
                            // LoginCallback keeps this task so that later steps can reach its
                            // activity and the adviser id.
                            NIMClient.getService(AuthService.class).login(new LoginInfo(accid, token)).setCallback(new LoginCallback(AdviserInfoTask.this,accid,token,saleAccId));
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
                	}
                	
                }
            } else {
                // Only a non-null failure response produces a toast, showing its error text.
                if (response != null && activity!=null)
                    activity.showCusToast(response.getErrorInfo());
	        }
	        // Reached on every path except the early return, so the dialog is hidden after a
	        // direct session start, after a login request is sent, or after a failure.
	        try{
	        if(activity!=null)
	        	activity.hideNetLoadingProgressDialog();
	          }catch(Exception e){
	        	e.printStackTrace();
	              }
        }
    }
    
    
}
