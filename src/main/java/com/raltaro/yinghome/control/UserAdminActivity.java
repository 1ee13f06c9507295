/*
 * Account management screen: shows the name, mobile and company of MyApplication.member and opens
 * UpdatePwdActivity from the change-password row, with a back image that closes it.
 */
package com.raltaro.yinghome.control;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltaro.yinghome.MyApplication;
import com.raltaro.yinghome.R;

/**
 * 账户管理界面
 */
public class UserAdminActivity extends Activity implements View.OnClickListener {
	/**
	 * Holds the most recently created instance, replaced on each onCreate.
	 */
	public static UserAdminActivity userAdmin;
	ImageView back;
	TextView name, mobile, company;
	RelativeLayout uppwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_admin);
		userAdmin = this;
		initial();
		// Values are read once at creation, unlike LeftFragment's onResume, so member changes made
		// while this screen is open show only after it is recreated.
		name.setText(MyApplication.member.getName());
		mobile.setText(MyApplication.member.getMobile());
		company.setText(MyApplication.member.getCompanyName());
	}

	private void initial() {
		back = (ImageView) findViewById(R.id.img_useradmin_back);
		name = (TextView) findViewById(R.id.tv_useradmin_name);
		mobile = (TextView) findViewById(R.id.tv_useradmin_mobile);
		company = (TextView) findViewById(R.id.tv_useradmin_company);
		uppwd = (RelativeLayout) findViewById(R.id.rl_useradmin_uppwd);
		back.setOnClickListener(this);
		uppwd.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_useradmin_back:
			finish();
			break;
		case R.id.rl_useradmin_uppwd:
			startActivity(new Intent(this, UpdatePwdActivity.class));
			break;
		default:
			break;
		}
	}
}
