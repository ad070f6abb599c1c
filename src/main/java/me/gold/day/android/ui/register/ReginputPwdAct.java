/*
 * Final registration step: takes phone, code and code key from the code screen, collects a
 * password and submits the signed request on a background task. RegisterTask disables the button
 * while it runs and reports the result as a toast, closing the screen on success.
 */
package me.gold.day.android.ui.register;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.calrenor.day.config.AppSettings;
import cn.calrenor.day.entity.response.AliApiResult;
import cn.calrenor.day.model.KeyValuePair;
import cn.calrenor.day.model.ResourceIds.IdRes;
import cn.calrenor.day.model.ResourceIds.LayoutRes;

import java.util.Map;

import me.gold.day.android.base.BaseActivity;
import me.gold.day.android.service.UserService;
import me.gold.day.android.tools.DeviceHelper;
import me.gold.day.android.tools.StatisticsUtil;
import me.gold.day.android.ui.liveroom.util.PhoneValidator;

public class ReginputPwdAct extends BaseActivity {
	
	EditText pwdEdit=null;
	Button registerButton=null;
	ReginputPwdAct self=null;
	String phone=null;
	String code=null;
	String codeKey=null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		self=this;
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.act_reg_inputpwd);
		
		phone=getIntent().getStringExtra("phone");
		// A missing or invalid phone ends the screen at once, leaving views and listeners unset.
		if(phone==null || phone.trim().length()==0 || !PhoneValidator.isMobileNumber(phone))
		{
			showCusToast("请输入正确的手机号！");
			finish();
		}else {
			code=getIntent().getStringExtra("code");
			// The extra key is lowercase codekey, matching what VerifyResultCallback puts.
			codeKey=getIntent().getStringExtra("codekey");
			initViews();
			initListeners();
		}
		
		
	}
	
	void initViews()
	{
		TextView titleTv=(TextView) findViewById(IdRes.title_tv);
		if(titleTv!=null)
			titleTv.setText("注册");
		
		pwdEdit=(EditText) findViewById(IdRes.et_pwd);
		registerButton=(Button) findViewById(IdRes.btn_register);
		
		// The submit listener re-initialises DeviceHelper if it still has no device id.
		DeviceHelper.init(self);
	}
	
	void initListeners()
	{
		View backView=findViewById(IdRes.gobackView);
		if(backView!=null)
			backView.setOnClickListener(new PwdBackClickListener(this));
		registerButton.setOnClickListener(new PwdSubmitClickListener(this));
	}
	
	/**
	 * Runs one registration call off the main thread; the request map comes from the constructor,
	 * so execute is called with no arguments.
	 */
	class RegisterTask extends AsyncTask<String,Integer,String>
	{
		/**
		 * Stays null when the call throws, which handleResult reports as a network error.
		 */
		private AliApiResult result;
		Map<String,String> params=null;
		
		public RegisterTask(Map<String,String> params)
		{
			this.params=params;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			registerButton.setText("注册中...");
			registerButton.setEnabled(false);
		}

		@Override
		protected String doInBackground(String... params) {
			UserService service=new UserService(self);
			try {
				result=service.register(this.params);
			} catch (KeyValuePair e) {
				e.printStackTrace();
			}
			// The outcome is read from the result field, so the returned string is always null.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			handleResult(result);
		}
		
		/**
		 * Restores the button first. On success it logs an event labelled with the market and
		 * closes the screen; otherwise it shows the server's error text or a generic failure.
		 */
		protected void handleResult(String result)
		{
			super.onPostExecute(result);
			registerButton.setText("注册");
			registerButton.setEnabled(true);
			if(this.result!=null)
			{
				if(this.result.isSuccess())
				{
					showCusToast("注册成功！");
					StatisticsUtil.trackEventWithLabel(self,"registre_success",AppSettings.getInstance(self).getMarket());
					finish();
				}else if(this.result.getErrorInfo()!=null)
				{
					showCusToast(this.result.getErrorInfo());
				}else {
					showCusToast("注册失败");
				}
			}else {
				showCusToast("网络异常，请重试！");
			}
			
			
		}
		
	} 
	
	/**
	 * 0 or 00 maps to success, and 2, 3, 4, 51 and 52 get specific texts; any other code, or null,
	 * gives the generic failure.
	 */
	String codeToMessage(String code)
	{
		String msg="注册失败";
		if(code!=null)
		{
			if(code.equals("0") || code.equals("00"))
				msg="注册成功";
			else if(code.equals("2"))
				msg="密码格式不对！";
			else if(code.equals("3"))
				msg="您输入的两次密码不一致！";
			else if(code.equals("4"))
				msg="请输入正确的手机号码！";
			else if(code.equals("51"))
				msg="用户已存在！";
			else if(code.equals("52"))
				msg="手机号已存在！";
		}
		return msg;
	}
	
	

}
