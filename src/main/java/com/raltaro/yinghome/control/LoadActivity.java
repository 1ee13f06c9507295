/*
 * Login screen: it reads the mobile number and password, rejects empty fields and hands them to
 * BaseActivity.login. When the "Winner" preferences show an earlier successful login, onCreate
 * fills in the saved values and logs in automatically. The static loadActivity reference lets
 * BaseActivity close this screen after a login started elsewhere.
 */
package com.raltaro.yinghome.control;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.raltaro.yinghome.R;

/**
 * 登录界面
 */
public class LoadActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Points to the most recently created instance; reassigned on every onCreate.
	 */
	public static LoadActivity loadActivity;
	EditText telenum, pwd;
	Button denglu;
	TextView regist, forget;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_load);
		loadActivity = this;
		initial();
		// 上次登录过且未退出: 用保存的手机号和密码自动登录
		SharedPreferences preferences = getSharedPreferences("Winner", MODE_PRIVATE);
		// isLoad is written true by putMemberInfoToPreferences after a successful login.
		if (preferences.getBoolean("isLoad", false)) {
			telenum.setText(preferences.getString("userMobile", ""));
			pwd.setText(preferences.getString("userPwd", ""));
			// Auto-login goes through the same empty-field check as the login button.
			btnLoadClick();
		}
	}

	private void initial() {
		telenum = (EditText) findViewById(R.id.load_telenum);
		pwd = (EditText) findViewById(R.id.load_pwd);
		denglu = (Button) findViewById(R.id.btn_load);
		regist = (TextView) findViewById(R.id.tv_load_regist);
		forget = (TextView) findViewById(R.id.tv_load_forget);
		denglu.setOnClickListener(this);
		regist.setOnClickListener(this);
		forget.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_load:
			btnLoadClick();
			break;
		case R.id.tv_load_regist:
			startActivity(new Intent(this, RegistActivity.class));
			break;
		case R.id.tv_load_forget:
			startActivity(new Intent(this, ForgetPwdActivity.class));
			break;
		default:
			break;
		}
	}

	/*
	 * 点击登录
	 */
	private void btnLoadClick() {
		String strtelenum = telenum.getText().toString();
		String strpwd = pwd.getText().toString();
		// Only empty fields are rejected; whitespace-only input still reaches login.
		if ("".equals(strtelenum) || "".equals(strpwd)) {
			Toast.makeText(this, "请输入手机号和密码", Toast.LENGTH_SHORT).show();
			return;
		}
		login(strtelenum, strpwd);
	}
}
