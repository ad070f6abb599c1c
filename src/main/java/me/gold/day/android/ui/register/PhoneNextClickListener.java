/*
 * Validates the entered phone number and, if it is accepted, replaces the phone-entry screen with
 * the code screen, passing the trimmed number.
 */
package me.gold.day.android.ui.register;

import android.content.Intent;
import android.view.View;

import me.gold.day.android.ui.liveroom.util.PhoneValidator;

class PhoneNextClickListener implements View.OnClickListener{
	
	final ReginputPhoneAct activity;
	
	PhoneNextClickListener(ReginputPhoneAct act)
	{
		this.activity=act;
	}
	
	@Override
	public void onClick(View v) {
		if(activity.phoneEdit.getText()==null)
			activity.showCusToast("请输入手机号！");
		else
		{
			String phone=activity.phoneEdit.getText().toString();
			// Whitespace-only input counts as empty and gets the same prompt as a missing number.
			if(phone!=null && phone.trim().length()!=0)
			{
				phone=phone.trim();
				if(!PhoneValidator.isMobileNumber(phone))
					activity.showCusToast("请输入正确的手机号！");
				else
				{
					// Finishing first keeps the phone screen off the back stack.
					activity.finish();
					activity.startActivity(new Intent(activity.self,ReginputValicodeAct.class).putExtra("phone", phone));
				}
			}
			else
				activity.showCusToast("请输入手机号！");
			
		}
	}

}
