/*
 * Handles the code-verification reply. On success it replaces the code screen with the password
 * screen, passing phone, code and code key; otherwise it shows the server's error text or a
 * generic failure.
 */
package me.gold.day.android.ui.register;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.calrenor.day.entity.response.AliApiResult;

class VerifyResultCallback implements Handler.Callback{
	
	final ValicodeSubmitClickListener submit;
	final String code;
	
	VerifyResultCallback(ValicodeSubmitClickListener submit,String code)
	{
		this.submit=submit;
		this.code=code;
	}

	@Override
	public boolean handleMessage(Message msg) {
		try {
			// A msg.obj of another type throws ClassCastException, which the catch below prints.
			AliApiResult result=(AliApiResult) msg.obj;
			if(result!=null && result.isSuccess())
			{
				
				submit.activity.finish();
				submit.activity.startActivity(new Intent(submit.activity.self,ReginputPwdAct.class).putExtra("phone", submit.activity.phone).putExtra("code", code).putExtra("codekey", submit.activity.codeKey));
				
			}else if(result!=null && result.getErrorInfo()!=null)
			{
				submit.activity.showCusToast(result.getErrorInfo());
			}else {
				submit.activity.showCusToast("验证码验证失败！");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}

}
