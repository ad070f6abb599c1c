/*
 * Runs the account-opening form, which collects a name, phone, QQ number and an SMS verification
 * code. Tapping the send button checks the phone number and then starts SendCodeTask. That task
 * starts the button countdown, requests the code in the background and keeps the returned codeKey.
 * On failure it shows a toast and resets the button. An SMS receiver is registered in onCreate and
 * released in onDestroy. submitRegistration hands the typed code and the stored codeKey to
 * OpenAccountSubmitTask, and insertAccount posts the form map and parses the reply.
 */
package me.gold.day.android.ui;

import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.calrenor.day.config.AppSettings;
import cn.calrenor.day.entity.response.AliApiResult;
import cn.calrenor.day.entity.response.CommonApiResult;
import cn.calrenor.day.model.KeyValuePair;
import cn.calrenor.day.model.R;

import java.util.Map;

import me.gold.day.android.base.BaseActivity;
import me.gold.day.android.receiver.SMSBroadcastReceiver;
import me.gold.day.android.service.UserService;
import me.gold.day.android.tools.ErrorToastUtil;
import me.gold.day.android.ui.liveroom.util.PhoneValidator;

import org.json.JSONException;
import org.json.JSONObject;

public class MeKaiHuActivity extends BaseActivity {

	EditText nameEdit, qqEdit;
	private EditText phoneEdit;
	EditText codeEdit;
	Button commitButton;
	Button sendCodeButton;
	String sendCodeHint;
	/**
	 * Set back to 120 by startCountdown each time a code is requested.
	 */
	int countdownSeconds = 120;
	/**
	 * Written on the UI thread by startCountdown, resetSendButton and onDestroy while the
	 * countdown runs on its own thread; volatile makes those writes visible across threads.
	 */
	volatile boolean countingDown = true;
	String phoneNumber,validationText;
	RelativeLayout loadingLayout;
	MeKaiHuActivity activity = null;
	SMSBroadcastReceiver smsReceiver = null;
	String helpText;
	TextView helpPhoneView = null;
	Handler handler = new CountdownHandler2(this);
	/**
	 * Filled from the SMS-code response and later passed to submitRegistration; stays null if the
	 * response carried no codeKey field.
	 */
	String codeKey = null;

	/**
	 * Shared between the background fetchCode and the UI-thread showCodeResult; the request's
	 * outcome travels through this field rather than the task's return value.
	 */
	AliApiResult lastResult = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_kaihu);

		activity = this;
		setupHelpPhone();

		nameEdit = (EditText) this.findViewById(R.id.edt_name);
		phoneEdit = (EditText) this.findViewById(R.id.edt_phone);
		qqEdit = (EditText) this.findViewById(R.id.edt_qq);
		codeEdit = (EditText) this.findViewById(R.id.edt_code);
		commitButton = (Button) this.findViewById(R.id.btn_commit);
		sendCodeButton = (Button) this.findViewById(R.id.bt_send_code);

		loadingLayout = (RelativeLayout) this.findViewById(R.id.loadingProg);

		sendCodeButton.setOnClickListener(new OpenAccountClickListener(this));
		commitButton.setOnClickListener(new OpenAccountSubmitListener(this));

		// The receiver gets the highest possible priority for incoming SMS broadcasts; it stays
		// registered until onDestroy unregisters it.
		smsReceiver = new SMSBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.provider.Telephony.SMS_RECEIVED");
		filter.setPriority(Integer.MAX_VALUE);
		this.registerReceiver(smsReceiver, filter);
		smsReceiver.setListener(new SmsCodeReceivedListener(this));
	};

	final void sendVerificationCode() {
		phoneNumber = phoneEdit.getText().toString();
		// An empty field stops here with a toast before the format check runs.
		if(phoneNumber == null||"".equals(phoneNumber)){
			this.showCusToast("请先输入手机号码");
			return ;
		}
		if (!PhoneValidator.isMobileNumber(phoneNumber)) {
			this.showCusToast("手机号码格式不正确");
			return ;
		}
		// The phone number becomes params[0] in fetchCode.
		new SendCodeTask().execute(phoneNumber);
	}

	void setupHelpPhone() {
		helpPhoneView = (TextView) findViewById(R.id.help_phone_tv);
		View qq_img = findViewById(R.id.img_phonehelp);
		if (helpPhoneView != null) {
			Drawable icon = getResources().getDrawable(R.drawable.icon_phone);
			icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
			ImageSpan imgSpan = new ImageSpan(icon, DynamicDrawableSpan.ALIGN_BASELINE);
			String originText = getResources().getString(R.string.string_help_phone_lable);
			
			//根据产品显示对应的客服电话
			String phoneNum;
			// The source id chooses the help number: 9, 11 and 12 each have their own string, and
			// any other id uses the default.
			int product_type = AppSettings.getInstance(this).getSourceId();
			if(product_type == 9){
				phoneNum = this.getResources().getString(R.string.string_help_phone_crudeoil);
			}else if(product_type == 11){
				phoneNum = this.getResources().getString(R.string.string_help_phone_touzile);
			}else if(product_type == 12){ 
				phoneNum = this.getResources().getString(R.string.string_help_phone_VIPtzl);
			}else{
				phoneNum = this.getResources().getString(R.string.string_help_phone);
			}
			
			// With a 5-character label, index is 5, the image span covers characters 5 to 11 in
			// place of the placeholder, and the colour and 1.3x size spans cover 11 to the end:
			// the two spaces and the number.
			String holdStr = originText + "{icon}" + "  " +phoneNum;
			int index = holdStr.indexOf("{icon}");
			SpannableString spannableString = new SpannableString(holdStr);
			spannableString.setSpan( new ForegroundColorSpan(this.getResources().getColor(R.color.color_4350ae)), index + "{icon}".length(), holdStr.length(),
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			spannableString.setSpan(new RelativeSizeSpan(1.3f), index + "{icon}".length(),
					holdStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			spannableString.setSpan(imgSpan, index, index + "{icon}".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			helpPhoneView.setText(spannableString);
			// The text and the optional image both get a click listener carrying the same chosen
			// number.
			helpPhoneView.setOnClickListener(new CallServiceClickListener(MeKaiHuActivity.this,phoneNum));
			if (qq_img != null)
				qq_img.setOnClickListener(new DialPhoneClickListener2(MeKaiHuActivity.this,phoneNum));
		}
	}

	public void onDestroy() {
		super.onDestroy();
		// Stops the countdown state first; unregisterReceiver throws if the receiver is not
		// registered, so the call is wrapped.
		countingDown = false;
		try {
			if (smsReceiver != null)
				unregisterReceiver(smsReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void back(View view) {
		finish();
	}

	class SendCodeTask extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Cleared before each request so an earlier request's result can never be read as this
			// one's.
			MeKaiHuActivity.this.lastResult = null;
			// The countdown starts before the request is even sent; showCodeResult undoes it
			// through resetSendButton if the request fails.
			startCountdown();
		}

		@Override
		protected String doInBackground(String... params) {
			return fetchCode(params);
		}

		@Override
		protected void onPostExecute(String result) {
			showCodeResult(result);
		}

		/**
		 * Runs on the background thread; it stores the service reply in lastResult and copies
		 * codeKey only from a successful reply that has data. It returns null in every case.
		 */
		protected String fetchCode(String... params) {
			UserService service = new UserService(activity);
			try {
				lastResult = service.requestSmsCode(params[0], "3");
				try {
					if (lastResult != null && lastResult.isSuccess() && lastResult.getData() != null) {
						JSONObject obj = lastResult.getData();
						if (obj.has("codeKey"))
							codeKey = obj.getString("codeKey");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} catch (KeyValuePair e) {
				ErrorToastUtil.showError(activity, null, e);
			}
			return null;
		}

		/**
		 * A null result shows the generic failure text; an unsuccessful result shows the server's
		 * error info, or the generic text if that is blank. Both cases reset the button, while
		 * success leaves the countdown running.
		 */
		protected void showCodeResult(String result) {
			super.onPostExecute(result);
			if (lastResult != null) {
				if (!lastResult.isSuccess()) {
					String msg = lastResult.getErrorInfo();
					if(msg == null || msg.trim().length()==0)
						msg = "验证码获取失败";
					MeKaiHuActivity.this.showCusToast(msg);
					resetSendButton();
					return;
				}
			} else {
				MeKaiHuActivity.this.showCusToast("验证码获取失败");
				resetSendButton();
				return;
			}
		}
	}

	final void submitRegistration(String code, String codeKey) {
		OpenAccountSubmitTask registerTask = new OpenAccountSubmitTask(this, code, codeKey);
		registerTask.execute(new String[0]);
	}

	/**
	 * Ends the countdown state and restores the button so a new code can be requested.
	 */
	public void resetSendButton() {
		countingDown = false;
		sendCodeButton.setEnabled(true);
		sendCodeButton.setText("获取");
	}

	public void startCountdown() {
		countdownSeconds = 120;
		countingDown = true;
		new Thread(new CountdownRunnable2(this)).start();
	}

	public void onResume() {
		super.onResume();
	}

	/**
	 * Returns null when posting or parsing throws, so callers must check for null before reading
	 * the result.
	 */
	public CommonApiResult insertAccount(Map<String, String> params) {
		CommonApiResult result = null;
		try {
			UserService service = new UserService(activity);
			String json = service.postUrlEncoded(params, "https://mobile.example/user/account/insert");
			result = CommonApiResult.parseJson(json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}
