/*
 * First registration screen: shows a phone-number field and wires the back and next buttons to
 * listeners that validate the number and move on to the code screen.
 */
package me.gold.day.android.ui.register;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.calrenor.day.model.ResourceIds.IdRes;
import cn.calrenor.day.model.ResourceIds.LayoutRes;

import me.gold.day.android.base.BaseActivity;

public class ReginputPhoneAct extends BaseActivity {
	
	EditText phoneEdit=null;
	Button registerButton=null;
	/**
	 * Gives the listeners in this package the activity as a Context.
	 */
	ReginputPhoneAct self=null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		self=this;
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.act_reg_inputphone);
		initViews();
		initListeners();
	}
	
	
	void initViews()
	{
		TextView titleTv=(TextView) findViewById(IdRes.title_tv);
		if(titleTv!=null)
			titleTv.setText("注册");
		
		phoneEdit=(EditText) findViewById(IdRes.et_phonenumber);
		registerButton=(Button) findViewById(IdRes.btn_register);
	}
	
	void initListeners()
	{
		View backView=findViewById(IdRes.gobackView);
		if(backView!=null)
			backView.setOnClickListener(new PhoneBackClickListener(this));
		// registerButton has no null check, so initViews must have run and the layout must contain
		// btn_register.
		registerButton.setOnClickListener(new PhoneNextClickListener(this));
	}

}
