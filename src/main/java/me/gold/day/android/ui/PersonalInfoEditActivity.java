/*
 * Edits either the nickname or the password of the stored user. The "title" intent extra picks the
 * mode: "nickname_edit" selects nickname mode, and any other value, including a missing one,
 * selects password mode. setupMode shows the matching fields and wires the submit button. It also
 * loads the stored UserInfo, which onClick checks input against and the submit tasks send to
 * UserService. When the server reports success, the task updates the user, saves it through
 * UserInfoDao and closes the screen; otherwise it shows the server's error text or a generic
 * failure toast.
 */
package me.gold.day.android.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.calrenor.day.dao.UserInfoDao;
import cn.calrenor.day.entity.response.CommonApiResult;
import cn.calrenor.day.entity.trude.UserInfo;
import cn.calrenor.day.model.ResourceIds;

import me.gold.day.android.base.BaseActivity;
import me.gold.day.android.service.UserService;

/**
 * 修改昵称或密码
 */
public class PersonalInfoEditActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    /**
     * Compared with "nickname_edit" in both setupMode and onClick, so both methods always agree on
     * the mode.
     */
    private String mode;

    private UserInfo userInfo = null;

    /**
     * Set only in password mode; in nickname mode they stay null.
     */
    EditText oldPwdEdit;
    EditText newPwdEdit;

    /**
     * Set only in nickname mode; null in password mode.
     */
    private EditText nicknameEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.LayoutRes.activity_personal_info_edit);
        context = this;
        mode = getIntent().getStringExtra("title");
        setupMode(mode);
    }

    @Override
    public void onClick(View view) {
        // The submit button is the only view wired to this listener.
        if(view.getId() == ResourceIds.IdRes.btn_submit){
            if ("nickname_edit".equals(mode)){
                if(nicknameEdit != null){
                    String nick = nicknameEdit.getText().toString().trim();
                    if(TextUtils.isEmpty(nick)){
                        showCusToast("昵称不能为空!");
                    } else {
                        // The in-memory user is changed first because submitNickname sends this
                        // object. It is written to UserInfoDao only after the server accepts it.
                        userInfo.setNickName(nick);
                        NicknameSubmitTask task = new NicknameSubmitTask();
                        task.execute();
                    }
                }
            } else {
                String newPwd = null;
                // The old password must be non-empty and 6 to 16 characters after trimming. It
                // must also equal the stored password when a user is loaded; on a mismatch the
                // field is cleared.
                if(oldPwdEdit != null){
                    String oldPwd = oldPwdEdit.getText().toString().trim();
                    if(TextUtils.isEmpty(oldPwd)){
                        showCusToast("密码不能为空!");
                        return;
                    } else if(oldPwd.length() < 6 || oldPwd.length() > 16){
                        showCusToast("请填写6-16位长度密码！");
                        return;
                    } else {
                        // With no stored user the comparison is skipped and validation moves on to
                        // the new password.
                        if(userInfo != null && !oldPwd.equals(userInfo.getPassword())){
                            showCusToast("密码错误！请重新填写.");
                            oldPwdEdit.setText("");
                            return;
                        }
                    }
                }

                if(newPwdEdit != null){
                    newPwd = newPwdEdit.getText().toString().trim();

                    if(TextUtils.isEmpty(newPwd)){
                        showCusToast("新密码不能为空!");
                        return;
                    } else if(newPwd.length() < 6 || newPwd.length() > 16){
                        showCusToast("请填写6-16位长度密码！");
                        return;
                    }
                }

                PasswordSubmitTask task = new PasswordSubmitTask();
                // The new password is handed to the task as its single parameter; it stays null if
                // the new-password field does not exist.
                task.execute(newPwd);
            }
        }
    }

    public void setupMode(String mode) {
        if ("nickname_edit".equals(mode)) {
            setAppCommonTitle("修改昵称");
            // Nickname mode hides the password section and shows the nickname section. Password
            // mode leaves both sections as the layout defines them.
            LinearLayout llayout = (LinearLayout) findViewById(ResourceIds.IdRes.lin_pwd_edit);
            if (llayout != null) {
                llayout.setVisibility(View.GONE);
            }
            llayout = (LinearLayout) findViewById(ResourceIds.IdRes.lin_nickname_edit);
            if (llayout != null) {
                llayout.setVisibility(View.VISIBLE);
            }

            nicknameEdit = (EditText) findViewById(ResourceIds.IdRes.edit_nickname);
        } else {
            setAppCommonTitle("修改密码");

            oldPwdEdit = (EditText) findViewById(ResourceIds.IdRes.edit_pwd_old);
            newPwdEdit = (EditText) findViewById(ResourceIds.IdRes.edit_pwd_new);

            CheckBox checkBox = (CheckBox)findViewById(ResourceIds.IdRes.checkbox_show_pwd);
            if(checkBox != null){
                checkBox.setOnCheckedChangeListener(new PasswordVisibilityListener(PersonalInfoEditActivity.this));
            }
        }

        // 事件绑定
        Button submitBtn = (Button) findViewById(ResourceIds.IdRes.btn_submit);
        if (submitBtn != null) {
            submitBtn.setOnClickListener(this);
        }

        // Loaded after the views are set up, so the nickname field is prefilled only when both the
        // field and a stored user exist.
        userInfo = new UserInfoDao(context).getUserInfo();
        if(nicknameEdit != null && userInfo != null){
            nicknameEdit.setText(userInfo.getNickName());
        }
    }

    class NicknameSubmitTask extends AsyncTask<Void, Void, CommonApiResult> {
        @Override
        protected CommonApiResult doInBackground(Void... params) {
            return submitNickname(params);
        }

        @Override
        protected void onPostExecute(CommonApiResult result) {
            onNicknameSubmitted(result);
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the request. onNicknameSubmitted hides the dialog
            // first, whatever the result.
            showNetLoadingProgressDialog("正在提交.....");
        }

        protected CommonApiResult submitNickname(Void... params) {
            UserService userService = new UserService(context);
            return userService.updateNickName(userInfo);
        }

        protected void onNicknameSubmitted(CommonApiResult result) {
            hideNetLoadingProgressDialog();
            if (result != null) {
                if (result.isSuccess()) {
                    showCusToast("修改昵称成功！");
                    // The local copy is saved only after the server accepts the change, then the
                    // screen closes.
                    new UserInfoDao(context).saveUserInfo(userInfo);
                    doMyfinish();
                } else {
                    showCusToast(result.getErrorInfo());
                }
            } else {
                showCusToast("提交失败");
            }
        }
    }

    class PasswordSubmitTask extends AsyncTask<String, Void, CommonApiResult> {
        @Override
        protected CommonApiResult doInBackground(String... params) {
            return submitPassword(params);
        }

        @Override
        protected void onPostExecute(CommonApiResult result) {
            onPasswordSubmitted(result);
        }

        @Override
        protected void onPreExecute() {
            showNetLoadingProgressDialog("正在提交.....");
        }

        /**
         * params[0] is the new password that onClick validated.
         */
        protected CommonApiResult submitPassword(String... params) {
            CommonApiResult res = null;

            UserService userService = new UserService(context);
            res = userService.modifyPassword(userInfo, params[0]);

            return res;
        }

        protected void onPasswordSubmitted(CommonApiResult result) {
            hideNetLoadingProgressDialog();
            if (result != null) {
                if (result.isSuccess()) {
                    showCusToast("修改密码成功！");
                    // Reads the trimmed field text again instead of the task parameter. The trim
                    // matches the one used in validation, so an unchanged field stores the same
                    // password that was sent.
                    userInfo.setPassword(newPwdEdit.getText().toString().trim());
                    new UserInfoDao(context).saveUserInfo(userInfo);
                    doMyfinish();
                } else {
                    showCusToast(result.getErrorInfo());
                }
            } else {
                showCusToast("提交失败");
            }
        }
    }
}
