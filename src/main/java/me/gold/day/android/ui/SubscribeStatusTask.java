/*
 * Background task that asks the server whether the current product is subscribed and updates the
 * push button to match. doInBackground builds a signed request off the main thread, and
 * onPostExecute hands the parsed response to applySubscribeStatus, which alone touches the view.
 */
package me.gold.day.android.ui;

import android.os.AsyncTask;

import cn.calrenor.day.dao.UserInfoDao;
import cn.calrenor.day.entity.TempObject;
import cn.calrenor.day.entity.response.CommonResponse;
import cn.calrenor.day.format.CommonUtils;
import me.gold.day.android.service.ApiSigner;
import me.gold.day.android.tools.PushAlarmUtil;
import me.gold.day.android.ui.liveroom.common.LogUtil;
import cn.calrenor.day.model.ResourceIds;

import java.util.Map;

/**
 * 获取当前订阅状态
 */
class SubscribeStatusTask extends AsyncTask<Void, Void, CommonResponse<TempObject>> {
    final ProductDetailActivity activity;

    SubscribeStatusTask(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected CommonResponse<TempObject> doInBackground(Void... params) {
        CommonResponse<TempObject> commonResponse = null;
        try {
            Map<String, String> dataMap = ApiSigner.buildBaseParams(activity.context);
            UserInfoDao userInfoDao = new UserInfoDao(activity.context);
            dataMap.put("userId", userInfoDao.getUserInfo().getUserId());
            dataMap.put("subConType", "3");
            // subKey identifies the product, built by PushAlarmUtil.serializeOptional from
            // activity.product.
            dataMap.put("subKey", PushAlarmUtil.serializeOptional(activity.product));
            // Signing happens after every request field is in the map and before auth itself is
            // added.
            String auth = ApiSigner.sign(activity.context, dataMap);
            dataMap.put("auth", auth);
            String result = CommonUtils.httpPost(dataMap, "https://mobile.example/user/subscribe/isSubed", null);//获取订阅状态
            LogUtil.logError(ProductDetailActivity.TAG, "res=" + result);
            commonResponse = CommonResponse.fromJson(result, TempObject.class);
            if (commonResponse != null) {
                return commonResponse;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Null when an exception is thrown before parsing completes; otherwise whatever fromJson
        // returned.
        return commonResponse;
    }

    @Override
    protected void onPostExecute(CommonResponse<TempObject> commonResponse) {
        super.onPostExecute(commonResponse);
        applySubscribeStatus(commonResponse);
    }

    /**
     * Kept apart from onPostExecute so a response can be applied to the button directly; it must
     * run on the main thread because it changes a view.
     */
    protected void applySubscribeStatus(CommonResponse<TempObject> commonResponse) {
        // A null response leaves the button as it is.
        if (commonResponse != null) {
            // isSuccess decides the state: success shows the cancel text and tag true, anything
            // else the subscribe text and tag false.
            if (commonResponse.isSuccess()) {
                if (activity.dkPushText != null) {
                    activity.dkPushText.setText("取消天玑线定制");
                    // The Boolean tag stores the current state so it can be read back from the
                    // view.
                    activity.dkPushText.setTag(true);
                    activity.dkPushText.setBackgroundResource(ResourceIds.DrawableRes.bg_dkpush_btn);
                }
            } else {
                if (activity.dkPushText != null) {
                    activity.dkPushText.setText("天玑线推送定制");
                    activity.dkPushText.setTag(false);
                    activity.dkPushText.setBackgroundResource(ResourceIds.DrawableRes.login_bg_btn_ok);
                }
            }
        }
    }

}
