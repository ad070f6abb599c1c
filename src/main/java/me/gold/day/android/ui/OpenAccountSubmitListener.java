/*
 * Validates the account-opening form. When every check passes, it shows the loading layout and
 * hands the SMS code and codeKey to submitRegistration.
 */
package me.gold.day.android.ui;

import android.view.View;

import me.gold.day.android.ui.liveroom.util.PhoneValidator;

class OpenAccountSubmitListener implements View.OnClickListener {
    final MeKaiHuActivity activity;

    OpenAccountSubmitListener(MeKaiHuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The name field goes into sendCodeHint and the qq field into validationText, so later
        // steps read them from the activity.
        activity.sendCodeHint = activity.nameEdit.getText().toString();
        activity.validationText = activity.qqEdit.getText().toString();
        // Checks run in a fixed order and only the first failure is shown as a toast: name, name
        // length, code, code request on record, phone, phone format.
        if (activity.sendCodeHint == null || activity.sendCodeHint.trim().length() == 0) {
            activity.showCusToast("请填写您的真实姓名");
        } else if (activity.sendCodeHint.trim().length() > 16) {
            activity.showCusToast("用户名不能超过16个字符");
        } else {
            String smsCode = activity.codeEdit.getText().toString();
            if (smsCode == null || "".equals(smsCode)) {
                activity.showCusToast("验证码不能为空");
            } else {
                // A null lastResult means no code-request result is on record, so a typed code
                // alone is refused.
                if (activity.lastResult == null) {
                    activity.showCusToast("请获取验证码");
                } else {
                    if (activity.phoneNumber == null || activity.phoneNumber.trim().length() == 0) {
                        activity.showCusToast("手机号码不能为空");
                    } else {
                        if (!PhoneValidator.isMobileNumber(activity.phoneNumber)) {
                            activity.showCusToast("手机号码格式不正确");
                        } else {
                            // The loading layout is shown before submitting; hiding it again is
                            // left to the code that finishes the submission.
                            activity.loadingLayout.setVisibility(View.VISIBLE);
                            activity.submitRegistration(smsCode, activity.codeKey);
                        }
                    }
                }
            }
        }
    }
}
