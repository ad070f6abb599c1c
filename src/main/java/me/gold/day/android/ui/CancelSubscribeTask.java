/*
 * Cancels the current product's push subscription on the server off the UI thread and shows the
 * outcome in the ProductDetailActivity. onPreExecute shows a loading dialog, and doInBackground
 * builds and signs a POST request and parses the reply. onPostExecute hides the dialog and shows a
 * toast; on success it also re-fetches subscriptions and resets the push button. The activity is
 * reached through the owning CancelSubscribeClickListener.
 */
package me.gold.day.android.ui;

import android.os.AsyncTask;

import cn.calrenor.day.dao.UserInfoDao;
import cn.calrenor.day.entity.TempObject;
import cn.calrenor.day.entity.response.CommonResponse;
import cn.calrenor.day.format.CommonUtils;
import cn.calrenor.day.model.ResourceIds;
import me.gold.day.android.service.ApiSigner;
import me.gold.day.android.tools.PushAlarmUtil;

import java.util.Map;

class CancelSubscribeTask extends
        AsyncTask<Void, Void, CommonResponse<TempObject>> {
    /**
     * Link back to the dialog listener; all activity state is read through owner.activity.
     */
    final CancelSubscribeClickListener owner;

    CancelSubscribeTask(CancelSubscribeClickListener cancelSubscribeClickListener) {
        super();
        owner = cancelSubscribeClickListener;
    }

    @Override
    protected CommonResponse<TempObject> doInBackground(
            Void... params) {
        return requestCancelSubscribe(params);
    }

    @Override
    protected void onPostExecute(CommonResponse<TempObject> result) {

        showCancelResult(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        owner.activity.showNetLoadingProgressDialog("加载中");

    }

    /**
     * Runs on the background thread. Returns the parsed response, or null when building the
     * request, the POST or the parsing throws, or when fromJson yields null.
     */
    protected CommonResponse<TempObject> requestCancelSubscribe(
            Void... params) {
        try {
            Map<String, String> reqParam = ApiSigner.buildBaseParams(owner.activity.context);
            reqParam.put("userId", new UserInfoDao(
                    owner.activity.context).getUserInfo().getUserId());
            // Type 3 is the same subConType that SubscribeTask sends when adding, so this cancels
            // that kind of subscription.
            reqParam.put("subConType", 3 + "");
            reqParam.put("subKey",
                    PushAlarmUtil.serializeOptional(owner.activity.product));
            // sign is given the filled map, so it runs after every other parameter has been put.
            reqParam.put("auth", ApiSigner.sign(
                    owner.activity.context, reqParam));
            String res = CommonUtils.httpPost(reqParam,
                    "http://api.example/user/subscribe/cancleSub",
                    null);
            me.gold.day.android.ui.liveroom.common.LogUtil.logError(ProductDetailActivity.TAG, "res=" + res);
            CommonResponse<TempObject> response = CommonResponse
                    .fromJson(
                            res,
                            TempObject.class);
            if (response != null) {
                return response;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Runs on the UI thread and gets null on any failure. On success it shows a toast, reloads
     * subscriptions through fetchSubscribes and switches dkPushText back to its subscribe state.
     * On failure it shows the server's error text when that text has non-blank content, and a
     * generic failure toast otherwise.
     */
    protected void showCancelResult(CommonResponse<TempObject> result) {
        super.onPostExecute(result);
        owner.activity.hideNetLoadingProgressDialog();
        if (result != null) {

            if (result.isSuccess()) {
                owner.activity.showCusToast("取消成功！");
                PushAlarmUtil.fetchSubscribes(owner.activity.context);

                if (owner.activity.dkPushText != null) {
                    // Tag false mirrors the true that SubscribeTask sets on this button after
                    // subscribing.
                    owner.activity.dkPushText.setTag(false);
                    owner.activity.dkPushText.setText("天玑线推送定制");
                    owner.activity.dkPushText
                            .setBackgroundResource(ResourceIds.DrawableRes.login_bg_btn_ok);
                }
            } else {
                if (result.getErrorInfo() != null
                        && result.getErrorInfo().trim().length() > 0) {
                    owner.activity.showCusToast(result
                            .getErrorInfo());
                } else {
                    owner.activity.showCusToast("操作失败！");
                }
            }
        } else {
            owner.activity.showCusToast("操作失败！");
        }
    }
}
