/*
 * Final screen of the application. It shows the account code passed in the "accountNumber" extra
 * and offers a next button. The button first requires a stored user and shows a login dialog
 * otherwise. It then sets the session flag and starts AdviserInfoTask, but only when no such task
 * is already loading. doMyfinish returns RESULT_OK, which lets the apply screen finish itself as
 * well.
 */
package me.gold.day.android.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.calrenor.day.dao.UserInfoDao;
import cn.calrenor.day.res.R;
import me.gold.day.android.base.BaseActivity;
import me.gold.day.android.function.p2pmessage.SessionHelper;
import me.gold.day.android.task.AdviserInfoTask;
import me.gold.day.android.tools.DialogUtils;

/**
 * 申请成功界面
 * Class PersonalDJSOnlineAccountSuccessActivity
 */
public class PersonalDJSOnlineAccountSuccessActivity extends BaseActivity implements View.OnClickListener{

    /**
     * 下一步按钮
     */
    private Button nextButton;

    private PersonalDJSOnlineAccountSuccessActivity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_account_success_dls);
        activity = this;
        initViews();
    }

    public void initViews(){
        nextButton = (Button)findViewById(R.id.btn_account_next);
        if(nextButton != null){
            nextButton.setOnClickListener(this);
        }
        String accountCode = getIntent().getStringExtra("accountNumber");
        TextView tradingAccount =(TextView) findViewById(R.id.user_trading_account);
        // A missing or empty code leaves the layout's default text in place.
        if(!TextUtils.isEmpty(accountCode) && tradingAccount != null){
            tradingAccount.setText(accountCode);
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btn_account_next){
            UserInfoDao dao = new UserInfoDao(activity);
            if(dao.getUserInfo() == null){
                DialogUtils.createLoginDialog(activity,"进入我的投顾，请先登录。").show();
                return;
            }

            // The static loading flag keeps a second task from starting while one runs, so a
            // repeated tap does nothing.
            if(!AdviserInfoTask.loading){
                SessionHelper.setDLSAccountSuccess(true);

                AdviserInfoTask adviserInfoTask = new AdviserInfoTask(activity);
                adviserInfoTask.execute();
            }
        }
    }
    /**
     * Sets RESULT_OK before finishing; the apply screen's onActivityResult relies on that result
     * to close as well.
     */
    @Override
    public void doMyfinish(){
        setResult(RESULT_OK);
        finish();
    }
}
