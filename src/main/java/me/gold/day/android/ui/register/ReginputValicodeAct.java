/*
 * Verification-code step of registration. For a valid phone extra it registers an SMS receiver
 * that fills the code field and sends the first code request. CountdownHandler and the listeners
 * read and write this activity's fields directly. A codeKey from a successful request is required
 * before the submit listener will verify a code and open the password screen.
 */
package me.gold.day.android.ui.register;

import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.calrenor.day.config.AppSettings;
import cn.calrenor.day.entity.response.AliApiResult;
import cn.calrenor.day.model.ResourceIds.ColorRes;
import cn.calrenor.day.model.ResourceIds.DrawableRes;
import cn.calrenor.day.model.ResourceIds.IdRes;
import cn.calrenor.day.model.ResourceIds.LayoutRes;
import cn.calrenor.day.model.ResourceIds.StringRes;

import me.gold.day.android.base.BaseActivity;
import me.gold.day.android.receiver.SMSBroadcastReceiver;
import me.gold.day.android.service.UserService;
import me.gold.day.android.tools.ErrorToastUtil;
import me.gold.day.android.ui.liveroom.util.PhoneValidator;

import org.json.JSONObject;

public class ReginputValicodeAct extends BaseActivity {
	/**
	 * The what value for countdown ticks, shared by CountdownHandler and resetGetCodeButton.
	 */
	public static final int MSG_COUNTDOWN=10;
	
	EditText codeEdit=null;
	Button registerButton=null,getCodeButton=null;
	ReginputValicodeAct self=null;
	String phone=null;
	String codeKey=null;
	SMSBroadcastReceiver smsReceiver=null;
	/**
	 * countdownLeft is reset to countdownStart before each code request.
	 */
	int countdownStart=120,countdownLeft=countdownStart;
	/**
	 * The no-argument Handler binds to the looper of the thread constructing the activity, so
	 * ticks run on that thread.
	 */
	Handler countdownHandler=new CountdownHandler(this);
	/**
	 * Incremented per request from -1, so it is 0 after the automatic first send and 1 after the
	 * first resend.
	 */
	int sendCount=-1;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		self=this;
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.act_reg_inputvalicode);
		phone=getIntent().getStringExtra("phone");
		// An invalid phone closes the screen before the receiver is registered, leaving
		// smsReceiver null for onDestroy.
		if(phone==null || phone.trim().length()==0 || !PhoneValidator.isMobileNumber(phone))
		{
			showCusToast("请输入正确的手机号！");
			finish();
		}else {
			initViews();
			initListeners();
			
			smsReceiver=new SMSBroadcastReceiver();
			IntentFilter smsFilter=new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
			// Maximum priority puts this receiver among the first to get the ordered SMS
			// broadcast.
			smsFilter.setPriority(Integer.MAX_VALUE);  
			registerReceiver(smsReceiver,smsFilter);
			smsReceiver.setListener(new SmsCodeListener(this));
			
			new SendCodeTask().execute(phone);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Guarded because unregisterReceiver throws if the receiver is not registered.
		try {
			if(smsReceiver!=null)
				unregisterReceiver(smsReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	void initViews()
	{
		TextView titleTv=(TextView) findViewById(IdRes.title_tv);
		if(titleTv!=null)
			titleTv.setText("注册");
		
		codeEdit=(EditText) findViewById(IdRes.et_valicode);
		registerButton=(Button) findViewById(IdRes.btn_register);
		getCodeButton=(Button) findViewById(IdRes.get_code);
		
		setupHelpText();
	}
	
	void initListeners()
	{
		View backView=findViewById(IdRes.gobackView);
		if(backView!=null)
			backView.setOnClickListener(new ValicodeBackClickListener(this));
		registerButton.setOnClickListener(new ValicodeSubmitClickListener(this));
		getCodeButton.setOnClickListener(new GetCodeClickListener(this));
	}
	
	class SendCodeTask extends AsyncTask<String,Integer,String>
	{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The countdown restarts before the request goes out, so the button is locked while
			// the call is pending.
			countdownLeft=countdownStart;
			countdownHandler.sendEmptyMessage(MSG_COUNTDOWN);
			sendCount++;
		}

		@Override
		protected String doInBackground(String... params) {
			UserService service=new UserService(self);
			try {
				// codeKey is written here on the worker thread and read later by the submit
				// listener; it keeps its last value if the response has none.
				AliApiResult result=service.requestSmsCode(params[0],"1");
				if(result!=null && result.isSuccess())
				{
					if(result.getData()!=null)
					{
						JSONObject obj=result.getData();
						if(obj.has("codeKey"))
							codeKey=obj.getString("codeKey");
					}
					return "SUCCESS";
				}
					
			} catch (Exception e) {
				ErrorToastUtil.showError(self,null,e);
			}
			// An exception or an unsuccessful result both return ERROR.
			return "ERROR";
		}

		@Override
		protected void onPostExecute(String result) {
			handleCodeResult(result);
		}
		
		
		protected void handleCodeResult(String result)
		{
			super.onPostExecute(result);
			// A non-SUCCESS result shows a failure toast and re-enables the button so the user can
			// retry at once.
			if(result!=null)
			{
				if(!result.equals("SUCCESS"))
				{
					showCusToast("获取验证码失败");
					resetGetCodeButton();
				}
			}else {
				showCusToast("获取验证码失败");
				resetGetCodeButton();
			}
		}
		
	} 
	
	void resetGetCodeButton()
	{
		getCodeButton.setEnabled(true);
		getCodeButton.setText("重新获取");
		// Removing pending ticks stops the countdown; otherwise the next tick would disable the
		// button again.
		countdownHandler.removeMessages(MSG_COUNTDOWN);
	}
	
	void setupHelpText()
	{
		TextView helpPhoneTv=(TextView) findViewById(IdRes.help_phone_tv);
		if(helpPhoneTv!=null)
		{
			Drawable icon=getResources().getDrawable(DrawableRes.icon_phone);
			icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());  
			ImageSpan colorSpan = new ImageSpan(icon,ImageSpan.ALIGN_BASELINE);
			
			String helpLabel=getResources().getString(StringRes.string_help_phone_lable);
			
			// Source ids 9, 11 and 12 choose their own help-number strings; every other id uses
			// the default one.
			int channelId=AppSettings.getInstance(this).getSourceId();
			String helpPhone;
			if(channelId==9)
				helpPhone=getResources().getString(StringRes.string_help_phone_crudeoil);
			else if(channelId==11)
				helpPhone=getResources().getString(StringRes.string_help_phone_touzile);
			else if(channelId==12)
				helpPhone=getResources().getString(StringRes.string_help_phone_VIPtzl);
			else
				helpPhone=getResources().getString(StringRes.string_help_phone);
			
			// "{icon}" is replaced by the phone icon, the number after it is highlighted
			String msg=helpLabel+"{icon}  "+helpPhone;
			// Index just past the placeholder: a 5-character label gives 5+6=11, so the icon
			// covers characters 5 to 11, and the colour and 1.3x size apply from 11 to the end.
			int length_before = msg.indexOf("{icon}")+"{icon}".length();
			
			SpannableString spannableString = new SpannableString(msg);
			spannableString.setSpan(new ForegroundColorSpan(this.getResources().getColor(ColorRes.color_4350ae)), length_before,msg.length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
			spannableString.setSpan(new RelativeSizeSpan(1.3f), length_before,msg.length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
			spannableString.setSpan(colorSpan, length_before-"{icon}".length(), length_before, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
			
			helpPhoneTv.setText(spannableString);
			// Tapping the text dials the same number that is displayed.
			helpPhoneTv.setOnClickListener(new DialClickListener(this, helpPhone));
		}
	}
	

}
