/*
 * Collects name, phone, person number and email for an account application, checks that each is
 * filled and that the phone passes PhoneValidator, and passes them as extras to the apply screen.
 * When that screen returns RESULT_OK this one finishes too. showProblemDialog builds a help dialog
 * with three clickable entries.
 */
package me.gold.day.android.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calrenor.day.format.DensityUtil;
import cn.calrenor.day.model.ResourceIds;

import me.gold.day.android.base.BaseActivity;
import me.gold.day.android.tools.StatisticsReporter;
import me.gold.day.android.ui.liveroom.util.PhoneValidator;

public class PersonalDJSOnlineAccountActivity extends BaseActivity implements View.OnClickListener {

	PersonalDJSOnlineAccountActivity host;
	public static final int REQUEST_APPLY = 3;

	private Button nextButton;
	/**
	 * editIds and editKeys are parallel: the field at index i is stored under editKeys[i], so both
	 * arrays must keep the same order and length.
	 */
	private int[] editIds = { ResourceIds.IdRes.edit_user_name, ResourceIds.IdRes.edit_phone_number,
			ResourceIds.IdRes.edit_person_number, ResourceIds.IdRes.edit_email };
	private String[] editKeys = { "name", "phone", "papersName", "email" };
	/**
	 * Shared across clicks, so each new attempt overwrites the same keys and values from an
	 * earlier attempt stay until replaced.
	 */
	private Bundle params = new Bundle();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds.LayoutRes.activity_personal_account_dls);
		host = this;

		initViews();

		StatisticsReporter.sendStatistic(host, "1016");
	}

	public void initViews() {

		nextButton = (Button) findViewById(ResourceIds.IdRes.btn_account_next);
		if (nextButton != null) {

			nextButton.setOnClickListener(this);
		}
		
		ImageView questionImg = (ImageView) findViewById(ResourceIds.IdRes.img_account_question);
		if (questionImg != null) {

			questionImg.setOnClickListener(new PersonalDJSAccountClickListener(this));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result from the apply screen closes this form; any other result leaves the
		// filled-in fields in place.
		if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_APPLY) {
			finish();

		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == ResourceIds.IdRes.btn_account_next) {
			boolean isAllInput = true;
			// Stops at the first empty field or bad phone number with a toast; a field missing
			// from the layout is skipped and does not block the submission.
			for (int i = 0; i < editIds.length; i++) {
				EditText edit = (EditText) findViewById(editIds[i]);
				if (edit != null) {
					String txt = edit.getText().toString();

					if (TextUtils.isEmpty(txt)) {
						isAllInput = false;
						showCusToast("请填写完整信息！");
						break;
					}

					if (ResourceIds.IdRes.edit_phone_number == editIds[i] && !PhoneValidator.isMobileNumber(txt)) {
						isAllInput = false;
						showCusToast("手机号码格式不正确！");
						break;
					}

					params.putString(editKeys[i], txt);
				}
			}

			if (isAllInput) {
				Intent intent = new Intent();
				intent.putExtras(params);
				intent.setClass(host, PersonalDJSOnlineAccountApplyActivity.class);
				host.startActivityForResult(intent, REQUEST_APPLY);
			}

		} 
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Computes the width as 80% of the screen, for example 864 px on a 1080 px screen; each
	 * entry's listener receives this dialog, and the dialog is returned after being shown.
	 */
	public Dialog showProblemDialog(Activity activity) {
		Dialog dialog = new Dialog(activity, ResourceIds.StyleRes.dialog_Translucent_NoTitle);
		dialog.setContentView(ResourceIds.LayoutRes.dialog_account_problem);
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = (int) (DensityUtil.getScreenWidth(activity) * 0.8);
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;

		TextView tvqq = (TextView) dialog.findViewById(ResourceIds.IdRes.tv_qq_online);
		TextView tvproblem = (TextView) dialog.findViewById(ResourceIds.IdRes.tv_problem);
		TextView tvgiveup = (TextView) dialog.findViewById(ResourceIds.IdRes.tv_giveup);

		if (tvqq != null) {
			tvqq.setOnClickListener(new QqServiceClickListener(this, dialog));
		}
		if (tvproblem != null) {
			tvproblem.setOnClickListener(new ProblemClickListener(this, dialog));
		}
		if (tvgiveup != null) {
			tvgiveup.setOnClickListener(new GiveUpClickListener(this, dialog));
		}

		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);

		dialog.show();

		return dialog;
	}

	
}
