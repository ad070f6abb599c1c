/*
 * Handles the result of checking an SMS code during password reset. On success it opens
 * ConfirmPasswprdActivity with the phone, the entered code and codeKey, then finishes the current
 * screen. Otherwise it shows the server's error text or a generic failure toast. A msg.obj that is
 * not an AliApiResult is caught and logged.
 */
package me.gold.day.android.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.calrenor.day.entity.response.AliApiResult;

class SmsVerifyCallback implements Handler.Callback {

	final ForgetPasswordActivity activity;
	final String code;
	
	SmsVerifyCallback(ForgetPasswordActivity activity, String code) {
		this.activity = activity;
		this.code = code;
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		try {
			AliApiResult resp = (AliApiResult) msg.obj;
			if (resp != null && resp.isSuccess()) {
				// 跳转下一个界面
				Intent intent = new Intent(activity.self, ConfirmPasswprdActivity.class);
				intent.putExtra("mobile", activity.phone);
				intent.putExtra("code", code);
				intent.putExtra("codeKey", activity.codeKey);
				activity.startActivity(intent);
				activity.finish();
			} else if (resp != null && resp.getErrorInfo() != null) {
				activity.showCusToast(resp.getErrorInfo());
			} else {
				activity.showCusToast("验证码验证失败！");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}
}
