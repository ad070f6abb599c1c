/*
 * Runnable that maps an API error code to a short toast: code 0.1 shows a timeout message and 1000
 * a connection-failure message, compared ignoring case.
 */
package me.gold.day.android.tools;

import android.app.Activity;
import android.widget.Toast;

import cn.calrenor.day.base.ApiErrorException;

final class NetworkErrorToast implements Runnable {
    final ApiErrorException error;
    final Activity activity;

NetworkErrorToast(ApiErrorException e, Activity activity){
	this.error = e;
	this.activity = activity;
}

    public void run() {
        // A null error or any other code shows nothing.
        if (error!=null) {
        	if("0.1".equalsIgnoreCase(error.getCode())){
        		Toast.makeText(activity, "网络连接超时", Toast.LENGTH_SHORT).show();
        	}else if("1000".equalsIgnoreCase(error.getCode())){
        		Toast.makeText(activity, "网络连接失败！", Toast.LENGTH_SHORT).show();
        	}
        }
    }
}
