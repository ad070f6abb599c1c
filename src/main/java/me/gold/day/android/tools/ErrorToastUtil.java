/*
 * Shows error toasts by posting a Runnable to the activity's UI thread: an exception that is a
 * KeyValuePair goes to NetworkErrorToast, otherwise a non-null message goes to MessageToast.
 */
package me.gold.day.android.tools;

import android.app.Activity;

import cn.calrenor.day.base.ApiErrorException;
import cn.calrenor.day.model.KeyValuePair;

public class ErrorToastUtil {

	public static void showApiError(Activity activity,ApiErrorException e){
		if(activity != null){
			activity.runOnUiThread(new NetworkErrorToast(e,activity));	
		}
	}
	public static void showError(Activity activity,String error,Exception e){
		if(e!=null&&e instanceof KeyValuePair){
			showApiError(activity, (ApiErrorException)e);
		}else if(error!=null&&activity!=null){
			activity.runOnUiThread(new MessageToast(activity, error));
		}
	}
}
