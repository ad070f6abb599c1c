/*
 * Validates the typed code and sends it with codeKey for server verification; VerifyResultCallback
 * handles the reply.
 */
package me.gold.day.android.ui.register;

import android.view.View;

import me.gold.day.android.service.UserService;

class ValicodeSubmitClickListener implements View.OnClickListener{
	
	final ReginputValicodeAct activity;
	
	ValicodeSubmitClickListener(ReginputValicodeAct act)
	{
		this.activity=act;
	}
	
	@Override
	public void onClick(View v) {
		if(activity.codeEdit.getText()==null)
			activity.showCusToast("请输入验证码！");
		else
		{
			String code=activity.codeEdit.getText().toString();
			if(code!=null && code.trim().length()!=0)
			{
				code=code.trim();
				// codeKey is null until a code request has succeeded and returned one.
				if(activity.codeKey==null)
					activity.showCusToast("您还没有获取验证码！");
				else
				{
					UserService service=new UserService(activity.self);
					// The trimmed code is also kept in the callback so it can be forwarded to the
					// password screen.
					service.verifyCode(code,activity.codeKey,null,new VerifyResultCallback(this,code));
				}
					
			}
			else
				activity.showCusToast("请输入验证码！");
		}
	}

}
