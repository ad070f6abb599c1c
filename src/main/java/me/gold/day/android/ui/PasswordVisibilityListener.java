/*
 * Shows or masks both password fields together as the checkbox toggles, switching their
 * transformation method between plain and masked text.
 */
package me.gold.day.android.ui;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

/** 密码显示切换监听器 */
class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    final PersonalInfoEditActivity activity;

    PasswordVisibilityListener(PersonalInfoEditActivity personalInfoEditActivity) {
        this.activity = personalInfoEditActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each field is null-checked on its own, so the toggle still acts when only one field
        // exists; checked means plain text.
        if (this.activity.oldPwdEdit != null) {
            this.activity.oldPwdEdit.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
        }
        if (this.activity.newPwdEdit != null) {
            this.activity.newPwdEdit.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
        }
    }
}
