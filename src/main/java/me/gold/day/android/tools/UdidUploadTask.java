/*
 * Background task that uploads this device's identifier for the logged-in user. doInBackground
 * returns null without sending anything when no user info is stored. Otherwise it adds userId,
 * udid, sourceId and fixed device and months values to the base API parameters, signs them into
 * "auth", posts them and parses the JSON reply into a CommonResponse. Every exception is caught
 * and also yields null, and onPostExecute hands the result to deliverResult on the main thread.
 */
package me.gold.day.android.tools;

import android.content.Context;
import android.os.AsyncTask;

import cn.calrenor.day.config.AppSettings;
import cn.calrenor.day.dao.UserInfoDao;
import cn.calrenor.day.entity.TempObject;
import cn.calrenor.day.entity.response.CommonResponse;
import cn.calrenor.day.format.CommonUtils;

import java.util.Map;

import me.gold.day.android.service.ApiSigner;
import me.gold.day.android.ui.liveroom.common.LogUtil;
import me.gold.day.android.ui.liveroom.util.StringUtils;

/**
 * 上传设备udid的异步任务
 */
final class UdidUploadTask extends AsyncTask<Void, Void, CommonResponse<TempObject>> {
    /**
     * Used for the DAO, settings, signing and DeviceHelper calls on the background thread.
     */
    final Context context;

    UdidUploadTask(Context context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        // onPreExecute runs on the main thread
        super.onPreExecute();
    }

    @Override
    protected CommonResponse<TempObject> doInBackground(Void... params) {
        // doInBackground runs on a background thread
        CommonResponse<TempObject> commonResponse = null;
        try {
            UserInfoDao userInfoDao = new UserInfoDao(context);
            // 确保登录后，才可以上传
            if (userInfoDao.hasUserInfo()) {
                // 写入设备信息
                Map<String, String> userParams = ApiSigner.buildBaseParams(context);
                userParams.put("userId", userInfoDao.getUserInfo().getUserId());
                // DeviceHelper is initialised on demand so getDeviceId can be called from this
                // background thread.
                if (DeviceHelper.isInitialized() == false) {
                    // DeviceHelper is initialised here, before getDeviceId is called, when nothing
                    // has set it up yet.
                    DeviceHelper.init(context);
                }

                userParams.put("udid", StringUtils.valueOrDefault(DeviceHelper.getDeviceId(context), ""));
                userParams.put("sourceId", AppSettings.getInstance(context).getSourceId() + "");
                userParams.put("device", "1");
                userParams.put("months", "1");

                // The signature covers the parameters added so far, so "auth" is put last and
                // nothing is added after it.
                userParams.put("auth", ApiSigner.sign(context, userParams));

                String serviceUrl = "https://mobile.app-server.example/user/updateUdid";
                // The raw reply is logged before parsing; a reply that fails to parse is caught
                // and gives null.
                String udidResponse = CommonUtils.httpPost(userParams, serviceUrl, null);
                LogUtil.logError("OpenUDID", "res=" + udidResponse);
                commonResponse = CommonResponse.fromJson(udidResponse, TempObject.class);
            } else {
                commonResponse = null;
            }
        } catch (Exception e) {
            commonResponse = null;
            e.printStackTrace();
        }
        return commonResponse;
    }

    @Override
    protected void onPostExecute(CommonResponse<TempObject> result) {
        // onPostExecute runs on the main thread
        deliverResult(result);
    }

    protected void deliverResult(CommonResponse<TempObject> data) {
        // Forwards to AsyncTask's own onPostExecute.
        super.onPostExecute(data);
    }


}
