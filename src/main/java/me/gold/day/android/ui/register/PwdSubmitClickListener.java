/*
 * Checks the password, builds the signed registration request from the phone, code and code key
 * held by ReginputPwdAct, and hands it to RegisterTask.
 */
package me.gold.day.android.ui.register;

import android.view.View;

import cn.calrenor.day.config.AppSettings;
import cn.calrenor.day.model.ResourceIds.StringRes;

import java.util.Map;

import me.gold.day.android.service.ApiSigner;
import me.gold.day.android.tools.DeviceHelper;
import me.gold.day.android.ui.liveroom.util.PhoneValidator;
import me.gold.day.android.ui.liveroom.util.StringUtils;

class PwdSubmitClickListener implements View.OnClickListener{
	
	final ReginputPwdAct activity;
	
	PwdSubmitClickListener(ReginputPwdAct act)
	{
		this.activity=act;
	}
	
	@Override
	public void onClick(View v) {
		if(activity.pwdEdit.getText()==null)
			activity.showCusToast("请输入密码！");
		else
		{
			String pwd=activity.pwdEdit.getText().toString();
			// The trim is only for the emptiness check; the password is validated and sent
			// untrimmed.
			if(pwd!=null && pwd.trim().length()!=0)
			{
				if(!PhoneValidator.isValidPassword(pwd))
					activity.showCusToast("密码必须为6-16个字符！");
				else
				{
					// DeviceHelper is set up again if it is not initialised or still reports no
					// device id; a null id is sent as an empty udid.
					if(!DeviceHelper.isInitialized())
						DeviceHelper.init(activity.self);
					if(DeviceHelper.getDeviceId(activity.self)==null)
						DeviceHelper.init(activity.self);
					
					Map<String, String> params= ApiSigner.buildBaseParams(activity.self);
					params.put("udid", StringUtils.valueOrDefault(DeviceHelper.getDeviceId(activity.self),""));
					params.put("mobile", activity.phone);
					// For a valid mobile number the nickname is the prefix plus its last four
					// digits; otherwise it is the raw phone.
					params.put("nickName", PhoneValidator.isMobileNumber(activity.phone)?("用户"+activity.phone.substring(activity.phone.length()-4, activity.phone.length())):activity.phone);
					params.put("password", pwd);
					params.put("codeKey", activity.codeKey);
					params.put("code", activity.code);
					params.put(activity.getResources().getString(StringRes.string_lable_market), AppSettings.getInstance(activity.self).getMarket()); 
					params.put(activity.getResources().getString(StringRes.string_lable_versionCode), AppSettings.getInstance(activity.self).getVersionCode());
					
					// auth is computed from the map as filled at this point, so it is put last; a
					// parameter added after it would not be part of what was signed.
					params.put("auth", ApiSigner.sign(activity.self, params));
					
					activity.new RegisterTask(params).execute();
				}
			}
			else
				activity.showCusToast("请输入密码！");
		}
	}

}
