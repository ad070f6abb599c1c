/*
 * Shows a login screen that checks both inputs, runs the login call off the main thread in an
 * AsyncTask, and then either routes onward or reports the failure. onCreate inflates the layout,
 * looks up the views and binds one click handler, which dispatches by view id to login, the
 * forgot-password screen or the registration screen. LoginTask shows a progress dialog before the
 * call and stores the service result in its apiResult field in the background; the post-execute
 * step reads that field rather than the returned string. On success the activity starts the route
 * named by the "action" extra, or sets RESULT_OK when the caller asked for a result, then finishes
 * through doMyfinish.
 */
package me.gold.day.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.calrenor.day.config.AppSettings;
import cn.calrenor.day.model.KeyValuePair;
import cn.calrenor.day.model.ResourceIds;
import cn.calrenor.day.entity.response.AliApiResult;

import me.gold.day.android.base.BaseActivity;
import me.gold.day.android.service.UserService;
import me.gold.day.android.tools.ActivityRouter;
import me.gold.day.android.tools.StatisticsUtil;
import me.gold.day.android.ui.liveroom.util.PhoneValidator;
import me.gold.day.android.ui.register.ReginputPhoneAct;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	EditText userNameInput, passwordInput;
	Button registerButton, loginButton;
	private TextView forgetPasswordView;
	/**
	 * Raw AsyncTask, so doInBackground and onPostExecute work on Object and cast to and from
	 * String.
	 */
	class LoginTask extends AsyncTask {
		private String userName, password;
		private AliApiResult apiResult = null;

		public LoginTask(String userName, String password) {
			this.userName = userName;
			this.password = password;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showNetLoadingProgressDialog("正在登录");
		}

		protected String performLogin(String... args) {
			UserService userService = new UserService(LoginActivity.this);
			String rtn = "ERROR";
			try {
				// apiResult is written on the worker thread and read in handleResult on the main
				// thread, which AsyncTask runs only after doInBackground returns.
				apiResult = userService.login(userName, password);
				// A KeyValuePair thrown by the service leaves rtn as "ERROR" and apiResult still
				// null.
				rtn = (apiResult != null && apiResult.isSuccess()) ? "SUCCESS"
						: null;
			} catch (KeyValuePair e1) {
			}
			return rtn;
		}

		protected void handleResult(String result) {
			super.onPostExecute(result);
			hideNetLoadingProgressDialog();
			// The outcome is chosen from apiResult alone, so a null result, including after a
			// caught exception, shows the network-error toast.
			if (apiResult != null) {
				if (apiResult.isSuccess()) {
					StatisticsUtil.trackEventWithLabel(LoginActivity.this,
							"login_success",
							AppSettings.getInstance(LoginActivity.this).getMarket());
					String action = getIntent().getStringExtra("action");
					// An action made only of whitespace counts as absent and falls through to the
					// result branch.
					if (action != null && action.trim().length() > 0) {
						try {
							// A route that fails to parse is logged, and the activity still
							// finishes below.
							Intent intent = ActivityRouter.parseRouteIntent(
									LoginActivity.this, action);
							startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						// A non-zero value means the caller expects a result, so RESULT_OK is set
						// before finishing.
						if (getIntent().getIntExtra("startActivityForResult", 0) != 0) {
							setResult(Activity.RESULT_OK);
						}
					}
					doMyfinish();
				} else {
					if (apiResult.getErrorInfo() != null) {
						showCusToast(apiResult.getErrorInfo());
					} else {
						showCusToast("登录失败");
					}
				}
			} else {
				showCusToast("网络异常，请重试！");
			}
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return performLogin((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			handleResult((String) result);
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds.LayoutRes.activity_login);
		StatisticsUtil.trackEvent(this, "dialog_login");
		initViews();
		bindListeners();
	}

	public void initViews() {
		registerButton = (Button) findViewById(ResourceIds.IdRes.btn_register);
		loginButton = (Button) findViewById(ResourceIds.IdRes.btn_login);
		userNameInput = (EditText) findViewById(ResourceIds.IdRes.user_name);
		passwordInput = (EditText) findViewById(ResourceIds.IdRes.password);
		forgetPasswordView = (TextView) findViewById(ResourceIds.IdRes.tv_forget_password);
	}

	public void bindListeners() {
		loginButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		forgetPasswordView.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResourceIds.IdRes.btn_login) {
			attemptLogin();
		} else if (v.getId() == ResourceIds.IdRes.tv_forget_password) {
			Intent fgIntent = new Intent(LoginActivity.this,
					ForgetPasswordActivity.class);
			try {
				String phone = userNameInput.getText().toString().trim();
				// The trimmed text is passed on as "phone" only when it validates as a mobile
				// number.
				if (phone != null && PhoneValidator.isMobileNumber(phone)) {
					fgIntent.putExtra("phone", phone);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			fgIntent.putExtra("title", "忘记密码");
			// The "gohome" flag is forwarded as received, defaulting to false.
			fgIntent.putExtra("gohome",
					getIntent().getBooleanExtra("gohome", false));
			startActivity(fgIntent);
			finish();
		} else if (v.getId() == ResourceIds.IdRes.btn_register) {
			Intent fgIntent = new Intent(LoginActivity.this,
					ReginputPhoneAct.class);
			fgIntent.putExtra("gohome",
					getIntent().getBooleanExtra("gohome", false));
			finish();
			startActivity(fgIntent);
		}
	}

	public void attemptLogin() {
		String userName = userNameInput.getText().toString();
		// Only the empty string is rejected; a name made of spaces passes through untrimmed.
		if (userName == null || "".equals(userName)) {
			showCusToast("用户名不能为空");
			return;
		}
		String password = passwordInput.getText().toString();
		if (password == null || "".equals(password)) {
			showCusToast("密码不能为空");
			return;
		}

		// The single empty-string argument is ignored, because the task reads its credentials from
		// its fields.
		new LoginTask(userName, password).execute(new String[]{""});
	}

	/**
	 * Maps a status code to a message: "0" and "00" both give success, "100" and "-100" both give
	 * system error, and null or any other code keeps the default failure text.
	 */
	String getLoginMessage(String code) {
		String msg = "登录失败";
		if (code != null) {
			if (code.equals("0") || code.equals("00")) {
				msg = "登录成功";
			} else if (code.equals("1")) {
				msg = "无此用户！";
			} else if (code.equals("2")) {
				msg = "密码错误！";
			} else if (code.equals("100") || code.equals("-100")) {
				msg = "系统错误";
			}
		}
		return msg;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key finishes through doMyfinish and consumes the event; every other key goes to
		// the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			doMyfinish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
