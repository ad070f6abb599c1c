/*
 * Submits the account-opening request off the main thread. It first checks the SMS code with the
 * server, then builds and signs the request parameters and sends them through the activity. The
 * background step returns a status string, "codeError", "success" or an error message, and the UI
 * step turns it into a toast, a dialog or closing the screen.
 */
package me.gold.day.android.ui;

import android.os.AsyncTask;
import android.view.View;

import cn.calrenor.day.entity.response.AliApiResult;
import cn.calrenor.day.entity.response.CommonApiResult;
import me.gold.day.android.service.ApiSigner;
import me.gold.day.android.service.UserService;
import me.gold.day.android.tools.DialogUtil;
import me.gold.day.android.tools.StatisticsUtil;

import java.util.Map;

class OpenAccountSubmitTask extends AsyncTask {

    final MeKaiHuActivity activity;
    /**
     * The code typed by the user and the tag that go together to checkSmsCode.
     */
    final String verifyCode;
    final String tag;

    OpenAccountSubmitTask(MeKaiHuActivity activity, String verifyCode, String tag) {
        this.activity = activity;
        this.verifyCode = verifyCode;
        this.tag = tag;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return this.doRegister((String[]) objects);
    }

    @Override
    protected void onPostExecute(Object result) {
        this.showResult((String) result);
    }

    /**
     * The varargs are not read; every input comes from the constructor and the activity's fields.
     */
    protected String doRegister(String... params) {
        try {
            AliApiResult aliApiResult = new UserService(this.activity.activity).checkSmsCode(this.verifyCode, this.tag);
            // A null or unsuccessful result, or any exception, ends here with "codeError", so no
            // account request is sent.
            if (aliApiResult != null && aliApiResult.isSuccess()) {
                ;
            } else {
                return "codeError";
            }
        } catch (final Exception ex) {
            ex.printStackTrace();
            return "codeError";
        }
        try {
            Map<String, String> e = ApiSigner.buildBaseParams(this.activity.activity);
            e.put("name", this.activity.sendCodeHint);
            e.put("mobilePhone", this.activity.phoneNumber);
            // The roomId extra is copied into helpText and added to the parameters only when
            // present.
            this.activity.helpText = this.activity.getIntent().getStringExtra("roomId");
            if (this.activity.helpText != null) {
                e.put("roomId", this.activity.helpText);
            }
            // The signature is computed over the map before auth is added, so auth itself is not
            // part of the signed data.
            String s = ApiSigner.sign(this.activity.activity, e);
            e.put("auth", s);
            CommonApiResult cr = this.activity.insertAccount(e);
            // Success gives "success", a failed result gives its server error info, and a null
            // result gives the generic failure message.
            return cr != null && cr.isSuccess() ? "success" : (cr != null) ? cr.getErrorInfo() : "提交失败！请稍后再试";
        } catch (final Exception ex) {
            ex.printStackTrace();
        }
        return "提交失败！请稍后再试";
    }

    protected void showResult(String s) {
        // Runs on the UI thread; the commit button and the loading layout are restored first,
        // whatever the outcome.
        this.activity.commitButton.setClickable(true);
        this.activity.loadingLayout.setVisibility(View.GONE);
        if (s != null && s.equals("codeError")) {
            this.activity.showCusToast("验证码验证失败");
        } else {
            if ("success".equals(s)) {
                StatisticsUtil.trackEventWithLabel(this.activity.activity, "page_openAccount", "commitSuccess");
                DialogUtil.showMessage(this.activity, "提交成功！");
                this.activity.finish();
            } else {
                // Any other string, including server error text, is shown as a dialog and the
                // screen stays open.
                DialogUtil.showMessage(this.activity, s);
            }
        }
    }
}
