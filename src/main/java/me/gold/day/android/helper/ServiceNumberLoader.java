/*
 * Loads the service-number list off the main thread and stores it in the ServiceNumberManager that
 * started the task, then notifies the caller's callback on the main thread. The list itself is not
 * put in the message; receivers read it from the manager.
 */
package me.gold.day.android.helper;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import cn.calrenor.day.entity.response.CommonResponse4List;
import cn.calrenor.day.format.CommonUtils;

import java.util.List;
import java.util.Map;

import me.gold.day.android.entity.ServiceNumber;
import me.gold.day.android.service.ApiSigner;

class ServiceNumberLoader extends AsyncTask<Void, Void, List<ServiceNumber>> {
    final ServiceNumberManager owner;
    final Context context;
    final Handler.Callback callback;

    ServiceNumberLoader(ServiceNumberManager owner, Context context, Handler.Callback callback) {
        this.owner = owner;
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected List<ServiceNumber> doInBackground(Void... params) {
        return this.fetchServiceNumbers(params);
    }

    /**
     * On any exception the task returns null and leaves the manager's list as it was.
     */
    protected List<ServiceNumber> fetchServiceNumbers(Void... params) {
        try {
        	Map<String, String> requestParams = ApiSigner.buildBaseParams(this.context);
    		String signValue = ApiSigner.sign(this.context, requestParams);
    		// auth is added only after signing, so the signature covers the other parameters and
    		// not itself.
    		requestParams.put("auth", signValue);
    		
    		String url = "http://mobile.service.example/news/v2/serviceNumber/selectAll";
    		String requestJson = CommonUtils.httpPost(requestParams, url, null);
    		
    		CommonResponse4List<ServiceNumber> response = CommonResponse4List.fromJson(requestJson, ServiceNumber.class);
    		if (response != null && response.isSuccess()) {
    			// Only a successful response replaces the shared list, and it is written from the
    			// worker thread; on failure the previous list is returned unchanged.
    			this.owner.serviceNumbers = response.getData();
    		}
    		return this.owner.serviceNumbers;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(List<ServiceNumber> data) {
        this.deliverResult(data);
    }

    protected void deliverResult(List<ServiceNumber> data) {
        super.onPostExecute(data);

        if (this.callback != null) {
            Message message = new Message();
            // obj carries the callback itself, not the loaded data.
            message.obj = this.callback;
            this.callback.handleMessage(message);
        }
    }
}
