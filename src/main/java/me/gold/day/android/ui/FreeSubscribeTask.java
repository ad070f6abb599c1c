/*
 * Background task that asks the server whether the current user has free subscriptions left and
 * then opens the push-subscription dialog. onPreExecute shows a loading dialog, doInBackground
 * builds and signs the request off the main thread, and onPostExecute hides the dialog and calls
 * showDkPushDialog with the result.
 */
package me.gold.day.android.ui;

import android.os.AsyncTask;

import cn.calrenor.day.dao.UserInfoDao;
import cn.calrenor.day.entity.Subscribe;
import cn.calrenor.day.entity.TempObject;
import cn.calrenor.day.entity.response.CommonResponse4List;
import cn.calrenor.day.format.CommonUtils;
import me.gold.day.android.service.ApiSigner;
import me.gold.day.android.ui.liveroom.common.LogUtil;

import java.util.Map;

/**
 * 免费订阅检测
 */
class FreeSubscribeTask extends AsyncTask<Void, Void, CommonResponse4List<Subscribe>> {
    final ProductDetailActivity activity;

    FreeSubscribeTask(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.showNetLoadingProgressDialog("");
    }

    @Override
    protected CommonResponse4List<Subscribe> doInBackground(Void... params) {
        try {
            // The base parameters come first; userId and subConType are added before signing so
            // both are covered by the signature.
            Map<String, String> dataMap = ApiSigner.buildBaseParams(activity.context);
            UserInfoDao userInfoDao = new UserInfoDao(activity.context);
            // getUserInfo must return a user here; if it returns null the exception is caught
            // below and the task yields null.
            dataMap.put("userId", userInfoDao.getUserInfo().getUserId());
            dataMap.put("subConType", "3");
            // The signature is computed before auth is put into the map, so auth is not part of
            // its own input.
            String auth = ApiSigner.sign(activity.context, dataMap);
            dataMap.put("auth", auth);
            String result = CommonUtils.httpPost(dataMap, "https://mobile.example/user/subscribe/free", null);//免费订阅
            LogUtil.logError(ProductDetailActivity.TAG, "res=" + result);
            CommonResponse4List commonResponse = CommonResponse4List.fromJson(result, TempObject.class);
            if (commonResponse != null) {
                return commonResponse;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Reached on any exception or when parsing returns null; onPostExecute treats null as no
        // free chances.
        return null;
    }

    @Override
    protected void onPostExecute(CommonResponse4List<Subscribe> commonResponse) {
        super.onPostExecute(commonResponse);
        activity.hideNetLoadingProgressDialog();
        // Free chances are the size of the data list; with 2 entries the dialog text reads "您还有 2
        // 次免费订阅的机会".
        if (commonResponse != null && commonResponse.getData() != null && commonResponse.getData().size() > 0) {
            activity.showDkPushDialog(true, "您还有 " + commonResponse.getData().size() + " 次免费订阅的机会");
        } else {
            // Null, missing or empty data opens the dialog in its non-free mode with an empty
            // message.
            activity.showDkPushDialog(false, "");
        }
    }
}
