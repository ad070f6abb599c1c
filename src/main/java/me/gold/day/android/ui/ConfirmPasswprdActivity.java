/*
 * Handles the final step of a password reset. It takes mobile, code and codeKey from the launching
 * intent and finishes at once if any of them is missing. On submit, onClick validates the two
 * password fields and builds an ordered parameter map with a timestamp and an ApiSigner signature,
 * then runs ResetPasswordTask. The task shows the progress dialog and calls
 * UserService.resetPassword in the background. On success it opens the login screen and finishes;
 * otherwise it shows the server's error text or a generic failure message.
 */
package me.gold.day.android.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.calrenor.day.base.ApiException;
import cn.calrenor.day.base.R;
import cn.calrenor.day.entity.response.AliApiResult;

import java.util.LinkedHashMap;
import java.util.Map;

import me.gold.day.android.base.BaseActivity;
import me.gold.day.android.service.ApiSigner;
import me.gold.day.android.service.UserService;
import me.gold.day.android.tools.ErrorToastUtil;
import me.gold.day.android.ui.liveroom.util.PhoneValidator;

public class ConfirmPasswprdActivity extends BaseActivity implements View.OnClickListener {

    private EditText newPasswordEdit;

    private EditText confirmPasswordEdit;

    private Button submitButton;

    private String newPassword;

    private String confirmPassword;

    private ProgressDialog progressDialog;

    /**
     * Set from intent extras in onCreate. All three are required and are passed unchanged into the
     * reset request.
     */
    String mobile = null;
    String code = null;
    String codeKey = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_pass);
        initViews();
        bindListeners();
        mobile = getIntent().getStringExtra("mobile");
        code = getIntent().getStringExtra("code");
        codeKey = getIntent().getStringExtra("codeKey");
        if(mobile == null || code == null || codeKey == null) finish();
    }

    private void initViews() {
        newPasswordEdit = (EditText) findViewById(R.id.et_newsPassword);
        confirmPasswordEdit = (EditText) findViewById(R.id.et_confirmPassword);
        submitButton = (Button) findViewById(R.id.bt_submit);
        // Created once and reused: the task shows it before the request and dismisses it after
        // handling the result.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("提示");
        progressDialog.setMessage("正在更新请稍后。。。。。。");
    }

    private void bindListeners() {
        submitButton.setOnClickListener(this);
    }

    public void back(View view) {
        this.finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_submit) {
            newPassword = newPasswordEdit.getText().toString();
            confirmPassword = confirmPasswordEdit.getText().toString();
            // Checks run in order and only the first failure shows a toast: an empty field, a
            // mismatch, fewer than six characters, then the validator's own rules. For example,
            // "abc" typed twice fails the length check.
            if (newPassword == null || "".equals(newPassword)) {
                showCusToast("密码不能为空");
            } else if (confirmPassword == null || "".equals(confirmPassword)) {
                showCusToast("密码不能为空");
            } else if (!newPassword.equals(confirmPassword)) {
                showCusToast("两次输入密码不一致");
            }else if (newPassword.length() < 6) {
                showCusToast("请输入6位或以上密码");
            } else if (!PhoneValidator.isValidPassword(newPassword)) {
                showCusToast("密码必须为6-16个字符！");
            } else {
                // The LinkedHashMap keeps insertion order. sign is called while the map holds only
                // the five entries above it, and auth is inserted after that call.
                Map<String,String> paramMap = new LinkedHashMap<>();
                paramMap.put("password",newPassword);
                paramMap.put("mobile",mobile);
                paramMap.put("code",code);
                // The current time in milliseconds, as a decimal string.
                paramMap.put("t",System.currentTimeMillis()+"");
                paramMap.put("codeKey",codeKey);
                paramMap.put("auth", ApiSigner.sign(this,paramMap));
                ResetPasswordTask task = new ResetPasswordTask(paramMap);
                task.execute();
            }

        }
    }

    class ResetPasswordTask extends AsyncTask<String, Void, AliApiResult> {

        Map<String, String> params;

        /**
         * The map is kept in this field because execute() is called with no arguments, so
         * doInBackground's varargs are empty and the field is what gets sent.
         */
        public ResetPasswordTask(Map<String, String> params) {
            this.params = params;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog.show();
        }

        @Override
        protected AliApiResult doInBackground(String... params) {

            return submitPassword(params);
        }

        protected AliApiResult submitPassword(String... params) {
            AliApiResult apiResult = null;

            UserService userService = new UserService(ConfirmPasswprdActivity.this);

            try {
                // On ApiException the error is reported and null is returned, which handleResult
                // treats as a failure.
                apiResult = userService.resetPassword(this.params);

            } catch (ApiException ex) {

                ErrorToastUtil.showError(ConfirmPasswprdActivity.this, null, ex);

            }

            return apiResult;
        }

        @Override
        protected void onPostExecute(AliApiResult resultData) {
            handleResult(resultData);
        }

        protected void handleResult(AliApiResult resultData) {
            super.onPostExecute(resultData);
            try {
                // Success is checked first. A non-null result with error info shows that text, and
                // a null result or one without info gets the generic message.
                if (resultData != null && resultData.isSuccess()) {
                    showCusToast("密码修改成功！");
                    Intent intent = new Intent(ConfirmPasswprdActivity.this,
                            LoginActivity.class);
                    startActivity(intent);
                    ConfirmPasswprdActivity.this.finish();
                } else if (resultData != null && resultData.getErrorInfo() != null) {
                    showCusToast(resultData.getErrorInfo());
                } else {
                    showCusToast("密码修改失败！请重试！");
                }
            } catch (Exception e) {

                e.printStackTrace();

            }
            // Placed after the try block, so the dialog is dismissed even when showing the result
            // throws.
            progressDialog.dismiss();
        }

    }

}
