/*
 * Background task that posts a signed request for the logged-in user's subscriptions and sets the
 * push alarm from the answer. fetchSubscribeList builds the base parameters, adds the user id and
 * subscription type 3, signs them, posts the request and parses the JSON. onSubscribeResult then
 * restarts PushAlarmUtil's alarm when any subscription exists and cancels it when the list is
 * empty.
 */
package me.gold.day.android.tools;

import android.content.Context;
import android.os.AsyncTask;

import cn.calrenor.day.dao.UserInfoDao;
import cn.calrenor.day.entity.Subscribe;
import cn.calrenor.day.entity.response.CommonResponse4List;
import cn.calrenor.day.format.CommonUtils;
import cn.calrenor.day.model.KeyValuePair;

import me.gold.day.android.service.ApiSigner;
import me.gold.day.android.ui.liveroom.common.LogUtil;

import java.util.List;
import java.util.Map;

final class SubscribeListTask extends AsyncTask<Void, Void, CommonResponse4List<Subscribe>> {

final Context context;

    SubscribeListTask(Context context) {
        this.context = context;
}

        @Override
        protected CommonResponse4List<Subscribe> doInBackground(Void... params) {
            return fetchSubscribeList(params);
        }


    @Override
    protected void onPostExecute(CommonResponse4List<Subscribe> result) {
        onSubscribeResult(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected CommonResponse4List<Subscribe> fetchSubscribeList(Void... params){
        try {
             String url = "https://api.service.example/user/subscribe/list";
            Map<String, String> mParams = ApiSigner.buildBaseParams(context);
            // Assumes stored user info; fetchSubscribes only starts this task when it exists.
            mParams.put("userId", new UserInfoDao(context).getUserInfo().getUserId());
            mParams.put("subConType", "3");
            // The signature is computed from the map as filled so far, so it is added after every
            // other field.
            mParams.put("auth", ApiSigner.sign(context, mParams));

           String res = CommonUtils.httpPost(mParams, url,null);
            LogUtil.logError(PushAlarmUtil.TAG, "res="+res);

            CommonResponse4List<Subscribe> rs = CommonResponse4List.fromJson(res, Subscribe.class);
            if (rs != null) {
                return rs;
            }

        } catch (KeyValuePair e) {
            e.printStackTrace();
        }
        return null;
    }

    protected void onSubscribeResult(CommonResponse4List<Subscribe> result){
        super.onPostExecute(result);
        // A null, failed or data-less response leaves the current alarm unchanged.
        if (result != null && result.isSuccess()) {
            List<Subscribe> subscribes = result.getData();
            if (subscribes!=null) {
                if (subscribes.size() > 0) {

                    // Cancelling first resets the schedule to the next hour plus five minutes.
                    PushAlarmUtil.cancelAlarm(context);
                    PushAlarmUtil.startAlarm(context);
                } else {
                    PushAlarmUtil.cancelAlarm(context);
                }
            }
        }


    }

}
