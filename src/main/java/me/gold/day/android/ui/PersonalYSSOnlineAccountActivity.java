/*
 * Collects and verifies a mobile number by SMS code before an online account application. The user
 * types a number and taps send; SendCodeTask starts the countdown handler, requests a code and
 * re-enables the send button if the request fails. An SMS broadcast receiver is registered in
 * initView with its own listener. The next button is enabled from the agreement checkbox; on tap
 * the number and code are validated, and VerifyCodeTask checks the code and, on success, opens the
 * apply screen for result. onActivityResult closes this screen when the apply screen returns
 * RESULT_OK, and onDestroy removes pending countdown messages and unregisters the receiver.
 */
package me.gold.day.android.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calrenor.day.entity.TempObject;
import cn.calrenor.day.entity.response.CommonResponse;
import cn.calrenor.day.format.DensityUtil;
import cn.calrenor.day.model.KeyValuePair;
import cn.calrenor.day.model.ResourceIds.IdRes;
import cn.calrenor.day.model.ResourceIds.LayoutRes;
import cn.calrenor.day.model.ResourceIds.StringRes;
import cn.calrenor.day.model.ResourceIds.StyleRes;

import me.gold.day.android.base.BaseActivity;
import me.gold.day.android.receiver.SMSBroadcastReceiver;
import me.gold.day.android.service.UserService;
import me.gold.day.android.tools.StatisticsReporter;
import me.gold.day.android.ui.liveroom.util.PhoneValidator;

public class PersonalYSSOnlineAccountActivity extends BaseActivity implements
		OnClickListener {
	/**
	 * Message code sent by startCountdown and removed by resetSendButton and onDestroy to stop the
	 * countdown.
	 */
	public final static int MSG_COUNTDOWN = 10;
	/**
	 * Request code used in onVerified and matched in onActivityResult.
	 */
	public static final int REQUEST_APPLY = 3;
	private Button nextButton;
	private EditText phoneEdit;
	EditText codeEdit;
	Button sendCodeButton;
	// 倒计时数
	int countdown = 120;
	SMSBroadcastReceiver smsReceiver = null;
	PersonalYSSOnlineAccountActivity activity;
	/**
	 * Built with this activity; startCountdown posts to it, and resetSendButton and onDestroy
	 * clear its MSG_COUNTDOWN messages.
	 */
	Handler handler = new YssCountdownHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.activity_personal_account_yss);

		activity = this;
		initView();
		StatisticsReporter.sendStatistic(activity, "1016");
	}

	public void initView() {
		nextButton = (Button) findViewById(IdRes.btn_account_next);
		if (nextButton != null) {
			nextButton.setOnClickListener(this);
		}

		TextView account_rule = (TextView) findViewById(IdRes.txt_account_rule);
		if (account_rule != null) {
			String text = getResources().getString(
					StringRes.account_rule_text_yss);
			SpannableString spannalbeString = new SpannableString(text);

			YssRiskNoticeSpan riskNoticeSpan = new YssRiskNoticeSpan(this);
			YssServiceAgreementSpan serviceAgreementSpan = new YssServiceAgreementSpan(
					this);
			// The string resource must contain 《 and 》: the first bracketed title gets the
			// risk-notice span and the last one the agreement span, with +1 so that the closing
			// bracket is included. With a single pair, both spans cover the same range, and with
			// none, indexOf returns -1 and setSpan rejects the range.
			spannalbeString.setSpan(riskNoticeSpan, text.indexOf("《"),
					text.indexOf("》") + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			spannalbeString.setSpan(serviceAgreementSpan,
					text.lastIndexOf("《"), text.lastIndexOf("》") + 1,
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			account_rule.setText(spannalbeString);
			// LinkMovementMethod routes taps on the text to its clickable spans; without it they
			// would not respond.
			account_rule.setMovementMethod(LinkMovementMethod.getInstance());
		}

		CheckBox checkbox_agree = (CheckBox) findViewById(IdRes.checkbox_agree);
		if (checkbox_agree != null) {
			checkbox_agree.setOnClickListener(this);
		}

		ImageView img_account_question = (ImageView) findViewById(IdRes.img_account_question);

		if (img_account_question != null) {
			img_account_question.setOnClickListener(new PersonalAccountClickListener(
					this));
		}
		phoneEdit = (EditText) findViewById(IdRes.edit_phone_number);
		codeEdit = (EditText) findViewById(IdRes.edit_code);
		sendCodeButton = (Button) findViewById(IdRes.bt_send_code);
		if (sendCodeButton != null) {
			sendCodeButton.setOnClickListener(this);
		}
		smsReceiver = new SMSBroadcastReceiver();
		IntentFilter mIntentFilter = new IntentFilter(
				"android.provider.Telephony.SMS_RECEIVED");
		// The highest priority puts this receiver first in the ordered SMS broadcast.
		mIntentFilter.setPriority(Integer.MAX_VALUE);
		registerReceiver(smsReceiver, mIntentFilter);
		smsReceiver.setListener(new PersonalAccountSmsListener(this));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == IdRes.btn_account_next) {
			String phoneNumber = phoneEdit.getText().toString();
			// The number is checked untrimmed, while the code is trimmed at the next step, so
			// spaces around the number reach the validator and fail it.
			if (phoneNumber == null || "".equals(phoneNumber)) {
				showCusToast("请输入手机号码");
				return;
			}

			if (!PhoneValidator.isMobileNumber(phoneNumber)) {
				showCusToast("手机号码格式不正确");
				return;
			}

			String code = codeEdit.getText().toString().trim();
			if (TextUtils.isEmpty(code)) {
				showCusToast("请输入短信验证码");
				return;
			}

			// Phone and code travel through the constructor, so execute is called without
			// arguments.
			new VerifyCodeTask(phoneNumber, code).execute();
		} else if (id == IdRes.checkbox_agree) {
			if (v instanceof CheckBox) {
				if (nextButton != null) {
					// The next button follows the checkbox state; its state before the first tap
					// comes from the layout.
					nextButton.setEnabled(((CheckBox) v).isChecked());
				}
			}
		} else if (id == IdRes.bt_send_code) {
			requestCode();
		}
	}

	/**
	 * Same number checks as the next button, so no request is sent for an empty or invalid number.
	 */
	private void requestCode() {
		String phoneNumber = phoneEdit.getText().toString();
		if (phoneNumber == null || "".equals(phoneNumber)) {
			showCusToast("请先输入手机号码");
		} else if (!PhoneValidator.isMobileNumber(phoneNumber)) {
			showCusToast("手机号码格式不正确");
		} else {
			new SendCodeTask().execute(phoneNumber);
		}
	}

	/**
	 * Called on send failure and on a missing verify response: it stops further countdown ticks
	 * and turns the button back into a retry button.
	 */
	public void resetSendButton() {
		handler.removeMessages(MSG_COUNTDOWN);
		if (sendCodeButton != null) {
			sendCodeButton.setEnabled(true);
			sendCodeButton.setText("重新获取");
		}
	}

	/**
	 * Resets the count to 120 and posts the first message at once; a second call restarts from
	 * 120.
	 */
	public void startCountdown() {
		countdown = 120;
		handler.sendEmptyMessage(MSG_COUNTDOWN);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		handler.removeMessages(MSG_COUNTDOWN);

		try {
			// unregisterReceiver throws if the receiver is not registered; the catch keeps that
			// from breaking teardown.
			if (smsReceiver != null)
				unregisterReceiver(smsReceiver);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK return from the apply screen closes this screen; any other result keeps
		// it open for another try.
		if (resultCode == RESULT_OK && requestCode == REQUEST_APPLY) {
			finish();
		}

	}

	/**
	 * Width is 80% of screen width, so a 1080 px wide screen gives an 864 px dialog, and height
	 * wraps its content. Each of the three entries gets a listener holding the dialog, and the
	 * shown dialog is returned to the caller.
	 */
	public Dialog showProblemDialog(Activity activity) {
		Dialog dialog = new Dialog(activity,
				StyleRes.dialog_Translucent_NoTitle);
		dialog.setContentView(LayoutRes.dialog_account_problem);
		// 设置窗口属性
		WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
		double rate = 0.8; // 0-1
		int width = DensityUtil.getScreenWidth(activity);
		wl.width = (int) (width * rate); // 宽度按照屏幕大小的百分比来
		wl.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度设置为内容的大小
		TextView tv_qq_online = (TextView) dialog
				.findViewById(IdRes.tv_qq_online);
		TextView tv_problem = (TextView) dialog.findViewById(IdRes.tv_problem);
		TextView tv_giveup = (TextView) dialog.findViewById(IdRes.tv_giveup);
		if (tv_qq_online != null) {
			tv_qq_online.setOnClickListener(new QqContactClickListener(this,
					dialog));
		}

		if (tv_problem != null) {
			tv_problem.setOnClickListener(new FaqClickListener(this, dialog));
		}

		if (tv_giveup != null) {
			tv_giveup.setOnClickListener(new DismissClickListener(this, dialog));
		}

		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.show();

		return dialog;
	}

	class SendCodeTask extends AsyncTask<String, Void, CommonResponse<TempObject>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before the request, so the countdown starts even when sending
			// later fails; handleSendResult then resets the button.
			startCountdown();
		}

		@Override
		protected CommonResponse<TempObject> doInBackground(String... parameters) {
			return sendCode(parameters);
		}

		@Override
		protected void onPostExecute(CommonResponse<TempObject> result) {
			handleSendResult(result);
		}

		protected CommonResponse<TempObject> sendCode(String... parameters) {
			CommonResponse<TempObject> response = null;
			UserService service = new UserService(activity);
			try {
				// The "source" extra from the launching intent is forwarded with the number and is
				// null when the launcher did not set it.
				String src = getIntent().getStringExtra("source");
				response = service.requestOpenAccountSmsWithSource(
						parameters[0], src);
			} catch (KeyValuePair e) {
				e.printStackTrace();
			}
			return response;
		}

		protected void handleSendResult(CommonResponse<TempObject> response) {
			if (response != null) {
				// A successful send shows nothing and lets the countdown keep running.
				if (!response.isSuccess()) {
					showCusToast(response.getErrorInfo());
					resetSendButton();
				}
			} else {
				showCusToast("验证码获取失败");
				resetSendButton();
			}
		}
	}

	class VerifyCodeTask extends
			AsyncTask<String, Void, CommonResponse<TempObject>> {

		private String phoneNo;

		private String smsCode;

		public VerifyCodeTask(String phoneNo, String smsCode) {
			this.phoneNo = phoneNo;
			this.smsCode = smsCode;
		}

		@Override
		protected CommonResponse<TempObject> doInBackground(String... arg0) {
			return verifyCode(arg0);
		}

		@Override
		protected void onPostExecute(CommonResponse<TempObject> result) {
			onVerified(result);
		}

		/**
		 * Uses the fields set in the constructor; the varargs are empty and unused.
		 */
		protected CommonResponse<TempObject> verifyCode(String... arg0) {
			CommonResponse<TempObject> response = null;

			UserService service = new UserService(activity);
			try {
				response = service.checkOpenAccountSms(phoneNo, smsCode);
			} catch (KeyValuePair e) {
				e.printStackTrace();
			}

			return response;
		}

		protected void onVerified(CommonResponse<TempObject> response) {
			if (response != null) {
				if (response.isSuccess()) {
					Bundle bundle = new Bundle();
					bundle.putString("ContacterPhoneNo", phoneNo);
					bundle.putString("smsCode", smsCode);
					Intent intent = new Intent(activity,
							PersonalYSSOnlineAccountApplyActivity.class);
					intent.putExtras(bundle);
					// Started for result with REQUEST_APPLY so that onActivityResult can close
					// this screen after a successful application.
					activity.startActivityForResult(intent, REQUEST_APPLY);
				} else {
					// A rejected code leaves the countdown running; only a null response resets
					// the send button.
					showCusToast(response.getErrorInfo());
				}
			} else {
				showCusToast("校验验证码失败，请稍后再试。");
				resetSendButton();
			}
		}
	}

}
