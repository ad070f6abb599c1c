/*
 * Subscribes the current product to push alerts on the server off the UI thread, after an optional
 * balance check, and shows the outcome in the activity. Unless the owning listener is confirmed,
 * the user's point balance is first fetched into activity.lastTime, and a balance under 1000 ends
 * the task with null before any request is sent. onPostExecute tells that case apart by rechecking
 * the same condition and shows a shortage dialog. Otherwise it toasts the result and, on success,
 * re-fetches subscriptions and switches dkPushText to its cancel state.
 */
package me.gold.day.android.ui;

import android.os.AsyncTask;

import cn.calrenor.day.dao.UserInfoDao;
import cn.calrenor.day.entity.TempObject;
import cn.calrenor.day.entity.response.CommonResponse;
import cn.calrenor.day.format.CommonUtils;
import cn.calrenor.day.model.ResourceIds;
import me.gold.day.android.service.ApiSigner;
import me.gold.day.android.service.UserService;
import me.gold.day.android.tools.DialogUtils;
import me.gold.day.android.tools.PushAlarmUtil;
import me.gold.day.android.ui.liveroom.common.LogUtil;

import java.util.Map;

/**
 * 注： 天玑线订阅（传类型3）
 */
class SubscribeTask extends AsyncTask<Void, Void, CommonResponse<TempObject>> {
    /**
     * Dialog listener that started this task; it supplies the confirmed flag and the activity.
     */
    final ConfirmDialogClickListener owner;

    SubscribeTask(ConfirmDialogClickListener confirmDialogClickListener) {
        super();
        owner = confirmDialogClickListener;
    }

    @Override
    protected CommonResponse<TempObject> doInBackground(
            Void... params) {

        return requestSubscribe(params);
    }


    @Override
    protected void onPostExecute(CommonResponse<TempObject> result) {

        showSubscribeResult(result);

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        owner.activity.showNetLoadingProgressDialog("加载中");

    }

    /**
     * Runs on the background thread. The two halves catch their own exceptions, so a failed
     * balance lookup still lets the subscription request go out.
     */
    protected CommonResponse<TempObject> requestSubscribe(Void... params) {
        try {
            if (!owner.confirmed) {

                UserService userChargeService = new UserService(
                        owner.activity.context);
                String sLastTime = userChargeService.getPointBalance(
                        new UserInfoDao(owner.activity.context).getUserInfo());
                // A null balance leaves lastTime at its previous value, and the 1000 check then
                // uses that value.
                if (sLastTime != null) {
                    owner.activity.lastTime = Long.parseLong(sLastTime);
                }
                // With a balance of 800, this returns null and sends no request;
                // showSubscribeResult sees the same lastTime < 1000 and opens the beans-shortage
                // dialog instead of a failure toast.
                if (owner.activity.lastTime < 1000) {
                    return null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Map<String, String> reqParam = ApiSigner.buildBaseParams(owner.activity.context);
            reqParam.put("userId", new UserInfoDao(
                    owner.activity.context).getUserInfo().getUserId());
            reqParam.put("subConType", 3 + "");
            reqParam.put("subKey",
                    PushAlarmUtil.serializeOptional(owner.activity.product));
            // subConType and subKey match the cancel request; device and months are sent only when
            // adding.
            reqParam.put("device", "1");
            reqParam.put("months", "1");
            reqParam.put("auth", ApiSigner.sign(
                    owner.activity.context, reqParam));
            String res = CommonUtils
                    .httpPost(reqParam,
                            "http://api.example/user/subscribe/addSub",
                            null);
            LogUtil.logError(ProductDetailActivity.TAG, "res=" + res);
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

    protected void showSubscribeResult(
            CommonResponse<TempObject> result) {
        super.onPostExecute(result);
        owner.activity.hideNetLoadingProgressDialog();
        // Checked before result, so a null result from the balance gate shows the shortage dialog
        // rather than a failure toast.
        if (!owner.confirmed
                && owner.activity.lastTime < 1000) {
            DialogUtils.createBeansShortageDialog(owner.activity.context).show();
        } else {
            if (result != null) {

                if (result.isSuccess()) {
                    owner.activity.showCusToast("订阅成功！");
                    // Starts (or, with no subscription left, stops) the alarm that scans for signals.
                    PushAlarmUtil.fetchSubscribes(owner.activity.context);
                    if (owner.activity.dkPushText != null) {
                        // Tag true marks the button as subscribed; CancelSubscribeTask resets it
                        // to false.
                        owner.activity.dkPushText.setTag(true);
                        owner.activity.dkPushText.setText("取消天玑线推送");
                        owner.activity.dkPushText
                                .setBackgroundResource(ResourceIds.DrawableRes.bg_dkpush_btn);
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
}
