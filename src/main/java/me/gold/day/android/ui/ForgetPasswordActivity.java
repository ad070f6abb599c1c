/*
 * Lets a user verify a phone number by SMS code as a step in resetting a password. requestCode
 * validates the typed number and stores it in phone. GetCodeTask then starts a 120-second
 * countdown, asks the server for a code and keeps the returned codeKey and apiResult. The next
 * button accepts the code only if a request has completed, the number is unchanged and a code is
 * typed, and then calls verifyCode with SmsVerifyCallback. An SMS receiver registered in onCreate
 * and unregistered in onDestroy hands incoming messages to SmsCodeFillListener.
 */
package me.gold.day.android.ui;

import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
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
import cn.calrenor.day.model.KeyValuePair;
import cn.calrenor.day.model.ResourceIds;

import me.gold.day.android.base.BaseActivity;
import me.gold.day.android.receiver.SMSBroadcastReceiver;
import me.gold.day.android.service.UserService;
import me.gold.day.android.tools.ErrorToastUtil;
import me.gold.day.android.ui.liveroom.util.PhoneValidator;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {
    /**
     * volatile because the UI thread writes it while the countdown runs on the separate thread
     * started in startCountdown, so the write must be visible there.
     */
    volatile boolean counting = true;
    /**
     * Two minutes, as 120 seconds.
     */
    int countdownSeconds = 60 * 2;
    EditText codeEdit;
    TextView helpPhoneView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.LayoutRes.activity_pass);

        this.bindViews();
        this.bindListeners();

        smsReceiver = new SMSBroadcastReceiver();
        IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        // The maximum priority asks the system to deliver the SMS broadcast to this receiver
        // before lower-priority ones.
        filter.setPriority(Integer.MAX_VALUE);
        registerReceiver(smsReceiver, filter);
        smsReceiver.setListener(new SmsCodeFillListener(this));
    }

    /**
     * Carries countdown updates back to the UI thread for this activity.
     */
    Handler handler = new CountdownHandler(this);

    public void startCountdown() {
        // Each request restarts the countdown at the full 120 seconds with counting set to true.
        this.countdownSeconds = 60 * 2;
        this.counting = true;
        Runnable r = new CountdownRunnable(this);
        new Thread(r).start();

    }

    /**
     * Clears counting and re-enables the button with its original label, so a new code can be
     * requested at once.
     */
    public void resetGetCodeButton() {
        this.counting = false;
        this.getCodeButton.setEnabled(true);
        this.getCodeButton.setText("获取");
    }

    private EditText phoneEdit;
    private Button nextButton;
    Button getCodeButton;

    public void onResume() {
        super.onResume();
    }

    String TAG = "ForgetPasswordActivity";

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Setting counting to false after destruction keeps the countdown from running against a
        // finished activity.
        counting = false;
        // unregisterReceiver throws if the receiver isn't registered, so the call is wrapped and
        // errors are only printed.
        try {
            if (smsReceiver != null) {
                unregisterReceiver(smsReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onPause() {
        super.onPause();
    }

    private void bindListeners() {
        this.getCodeButton.setOnClickListener(this);
        this.nextButton.setOnClickListener(this);
        View tvEmail = findViewById(ResourceIds.IdRes.tvemail);
        if (tvEmail != null) {
            tvEmail.setOnClickListener(this);
        }
    }

    private void bindViews() {
        this.codeEdit = (EditText) findViewById(ResourceIds.IdRes.et_code1);
        this.phoneEdit = (EditText) findViewById(ResourceIds.IdRes.et_phoneNumber);
        this.nextButton = (Button) findViewById(ResourceIds.IdRes.bt_next);
        this.getCodeButton = (Button) findViewById(ResourceIds.IdRes.bt_getCode);
        // An optional "phone" extra prefills the number field.
        String phone = this.getIntent().getStringExtra("phone");
        if (phone != null) {
            this.phoneEdit.setText(phone);
        }
        this.setupHelpText();
    }

    void setupHelpText() {
        helpPhoneView = (TextView) findViewById(ResourceIds.IdRes.help_phone_tv);
        if (helpPhoneView != null) {
            Drawable drawable = this.getResources().getDrawable(ResourceIds.DrawableRes.icon_phone);
            // An ImageSpan drawable needs bounds to draw. Its minimum size is used here.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
            String lableStr = this.getResources().getString(ResourceIds.StringRes.string_help_phone_lable);
            String phoneStr = null;
            // Source ids 9, 11 and 12 each pick their own help-line string; every other id uses
            // the default one.
            int functionId = AppSettings.getInstance(this).getSourceId();
            if (functionId == 9) {
                phoneStr = this.getResources().getString(ResourceIds.StringRes.string_help_phone_crudeoil);
            } else if (functionId == 11) {
                phoneStr = this.getResources().getString(ResourceIds.StringRes.string_help_phone_touzile);
            } else if (functionId == 12) {
                phoneStr = this.getResources().getString(ResourceIds.StringRes.string_help_phone_VIPtzl);
            } else {
                phoneStr = this.getResources().getString(ResourceIds.StringRes.string_help_phone);
            }
            // Builds label + "{icon}" + two spaces + number. For a 4-character label, mstart is 4,
            // the image covers characters 4 to 10, and colour plus 1.3x size run from 10 to the
            // end.
            String msg = lableStr + "{icon}" + "  " + phoneStr;
            int mstart = msg.indexOf("{icon}");
            SpannableString builder = new SpannableString(msg);
            builder.setSpan(
                    new ForegroundColorSpan(getResources().getColor(ResourceIds.ColorRes.color_4350ae)),
                    mstart + "{icon}".length(), msg.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.setSpan(new RelativeSizeSpan(1.3f), mstart + "{icon}".length(), msg.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.setSpan(span, mstart, mstart + "{icon}".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            helpPhoneView.setText(builder);

            helpPhoneView.setOnClickListener(new DialPhoneClickListener(this, phoneStr));// new Dial Click Listener
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.IdRes.tvemail) {
            // the email link has no action here
        } else if (id == ResourceIds.IdRes.bt_getCode) {
            this.requestCode();
        } else if (id == ResourceIds.IdRes.bt_next) {
            String code = null;
            // apiResult is null until a code request returns, because GetCodeTask clears it before
            // sending.
            if (apiResult == null) {
                this.showCusToast("请获取验证码！");
                return;
            }

            if (phone == null || "".equals(phone.trim())) {
                this.showCusToast("请先输入正确的手机号码");
                return;
            }
            // If the number was edited after the code was requested, the code no longer matches
            // it. The field is cleared and the button reset so the user asks again.
            if (!phoneEdit.getText().toString().equals(phone)) {
                this.showCusToast("请重新获取验证码！");
                codeEdit.setText("");
                resetGetCodeButton();
                return;
            }

            code = this.codeEdit.getText().toString();
            if (code == null || "".equals(code.trim())) {
                this.showCusToast("请先输入验证码");
                return;
            }
            code = code.trim();
            // Validates the trimmed stored number, which is the one the code was sent to.
            if (!PhoneValidator.isMobileNumber(phone.trim())) {
                this.showCusToast("请输入正确的手机号码");
                return;
            }

            if (apiResult != null) {
                if (apiResult.isSuccess()) {
                    if (codeKey == null) {
                        this.showCusToast("请重新获取验证码");
                        return;
                    }

                    UserService verifyService = new UserService(self);
                    // Sends the typed code with the server-issued codeKey; SmsVerifyCallback
                    // handles the outcome with the code it was given.
                    verifyService.verifyCode(code, codeKey, null, new SmsVerifyCallback(this, code));
                } else {
                    String ei = apiResult.getErrorInfo();
                    if (ei != null && ei.trim().length() != 0) {
                        this.showCusToast(ei);
                    }
                }

            }
        }
    }

    public void requestCode() {
        // Stored untrimmed, because the next button compares the field text to this value exactly.
        phone = this.phoneEdit.getText().toString();

        if (phone == null || "".equals(phone)) {
            this.showCusToast("请先输入手机号码");
            return;
        }

        if (!PhoneValidator.isMobileNumber(phone.trim())) {
            this.showCusToast("请输入正确的手机号码");
            return;
        }

        GetCodeTask codeTask = new GetCodeTask();
        codeTask.execute(phone);

    }

    String phone;
    String codeKey = null;

    /**
     * Requests an SMS code. The outcome is kept in apiResult and codeKey rather than in the task
     * result, which is always null.
     */
    class GetCodeTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Clears the previous result so the next button rejects taps while the request is
            // pending. The countdown starts before any response arrives.
            apiResult = null;
            startCountdown();
        }

        @Override
        protected String doInBackground(String... params) {
            UserService us = new UserService(ForgetPasswordActivity.this);
            try {
                // Requests a code for the number with type "2". A KeyValuePair thrown by the
                // service is passed to ErrorToastUtil, and apiResult then stays null.
                apiResult = us.requestSmsCode(params[0], "2");
                try {
                    if (apiResult != null && apiResult.isSuccess()) {
                        JSONObject data = apiResult.getData();
                        if (data != null) {
                            if (data.has("codeKey")) {
                                // codeKey is replaced only when the response data contains it, so
                                // a response without one keeps any earlier key.
                                codeKey = data.getString("codeKey");
                            }
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (KeyValuePair e) {
                ErrorToastUtil.showError(ForgetPasswordActivity.this, null, e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // On success nothing changes and the countdown keeps running. On failure, or with no
            // result at all, a toast is shown and the button is reset at once.
            if (apiResult != null) {
                if (!apiResult.isSuccess()) {
                    String ei = apiResult.getErrorInfo();
                    if (ei != null && ei.trim().length() != 0) {
                        ForgetPasswordActivity.this.showCusToast(ei);
                    } else {
                        ForgetPasswordActivity.this.showCusToast("验证码获取失败");
                    }

                    ForgetPasswordActivity.this.resetGetCodeButton();
                }

            } else {
                ForgetPasswordActivity.this.showCusToast("验证码获取失败");
                ForgetPasswordActivity.this.resetGetCodeButton();
            }
        }

    }

    private AliApiResult apiResult = null;

    public void back(View view) {
        this.finish();
    }

    SMSBroadcastReceiver smsReceiver = null;
    ForgetPasswordActivity self = this;
}
