/*
 * Lets the signed-in user change their password. clickuppwd checks the three fields, then posts
 * the user number stored in the "Winner" preferences with the old and new password.
 * MyUpPwdResponse handles the reply. The submit button is disabled on tap and re-enabled on every
 * validation failure and in every response callback. On success it removes the saved login from
 * the preferences, opens LoadActivity, and finishes both this screen and
 * UserAdminActivity.userAdmin.
 */
package com.raltaro.yinghome.control;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.raltaro.yinghome.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码界面
 *
 */
public class UpdatePwdActivity extends Activity implements OnClickListener,
		OnCheckedChangeListener {
	ImageView back;
	Button btn_uppwd;

	EditText oldpwd;
	EditText newpwd;
	EditText newpwd2;
	CheckBox cb_pwd;
	/**
	 * Text snapshots taken by clickuppwd each time the button is pressed.
	 */
	String stroldpwd;
	String strnewpwd;
	String strnewpwd2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.updatepassword);
		initial();
	}

	// 初始化
	private void initial() {
		// 控件初始化
		oldpwd = (EditText) findViewById(R.id.edit_uppwd_oldpwd);
		newpwd = (EditText) findViewById(R.id.edit_uppwd_newpwd);
		newpwd2 = (EditText) findViewById(R.id.edit_uppwd_newpwd2);

		cb_pwd = (CheckBox) findViewById(R.id.cb_pwd);

		btn_uppwd = (Button) findViewById(R.id.btn_uppwd);
		back = (ImageView) findViewById(R.id.img_right_back);

		back.setOnClickListener(this);
		btn_uppwd.setOnClickListener(this);
		cb_pwd.setOnCheckedChangeListener(this);

	}

	// 点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_right_back:
			finish();
			break;
		case R.id.btn_uppwd:
			// Disabled before validation; each branch of clickuppwd and each callback of
			// MyUpPwdResponse turns it back on.
			btn_uppwd.setClickable(false);
			btn_uppwd.setBackgroundResource(R.drawable.btn_noclick);
			clickuppwd();

			break;
		}
	}

	// 密码显示
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checked shows all three fields as visible password text; unchecked restores masked text
		// input.
		if (isChecked) {
			oldpwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

			newpwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

			newpwd2.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

		} else {

			oldpwd.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);

			newpwd.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);

			newpwd2.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
	}

	// 修改密码点击事件
	private void clickuppwd() {
		stroldpwd = oldpwd.getText().toString();
		strnewpwd = newpwd.getText().toString();
		strnewpwd2 = newpwd2.getText().toString();

		// The outer test passes when either new field is empty or both match, and the inner test
		// then requires all three fields to be non-empty. Example: "abc" and "abd" fail the outer
		// test and show the mismatch toast, while "" and "abc" pass it, fail the inner test and
		// show "请正确输入".
		if ("".equals(strnewpwd) || "".equals(strnewpwd2)
				|| strnewpwd.equals(strnewpwd2)) {
			if (!"".equals(strnewpwd) && !"".equals(strnewpwd2)
					&& !"".equals(stroldpwd)) {

				SharedPreferences preferences = getSharedPreferences(
						"Winner", MODE_PRIVATE);
				// Defaults to "" when no number was saved, and that value is still sent as
				// userNum.
				String num = preferences.getString("num", "");
				Log.i("num", num);
				String url = "http://api.video-service.example:8080/api/account/updatePwd";
				RequestParams params = new RequestParams();
				params.put("userNum", num);
				params.put("oldPassword", stroldpwd);
				params.put("newPassword", strnewpwd);

				// 初始化异步请求类
				AsyncHttpClient ayHttpClient = new AsyncHttpClient();
				// 调用异步请求类的post方法(网络请求地址;请求参数;接收返回结果响应接口)
				ayHttpClient.post(url, params, new MyUpPwdResponse());

			} else {
				Toast.makeText(UpdatePwdActivity.this, "请正确输入", Toast.LENGTH_SHORT)
						.show();

				btn_uppwd.setClickable(true);
				btn_uppwd.setBackgroundResource(R.drawable.btnshape);
			}

		} else {
			Toast.makeText(UpdatePwdActivity.this, "两次输入密码不一致",
					Toast.LENGTH_SHORT).show();

			btn_uppwd.setClickable(true);
			btn_uppwd.setBackgroundResource(R.drawable.btnshape);
		}
	}

	private class MyUpPwdResponse extends JsonHttpResponseHandler {

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			btn_uppwd.setClickable(true);
			btn_uppwd.setBackgroundResource(R.drawable.btnshape);
			super.onFailure(statusCode, headers, responseString, throwable);
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONObject errorResponse) {
			btn_uppwd.setClickable(true);
			btn_uppwd.setBackgroundResource(R.drawable.btnshape);
			super.onFailure(statusCode, headers, throwable, errorResponse);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			int result;
			try {
				result = response.getInt("result");
				// result 0 means the change was accepted; the server's message is shown with a
				// prompt to log in again.
				if (result == 0) {

					Toast.makeText(UpdatePwdActivity.this,
							response.getString("message") + "，请重新登陆",
							Toast.LENGTH_SHORT).show();

					SharedPreferences preferences = UpdatePwdActivity.this
							.getSharedPreferences("Winner",
									MODE_PRIVATE);
					
					SharedPreferences.Editor editor = preferences.edit();

					// Clears the saved login so LoadActivity starts logged out; commit writes
					// synchronously before the screens below are switched.
					editor.putBoolean("isLoad", false);
					editor.remove("num");
					editor.remove("companyNum");
					editor.remove("userMobile");
					editor.remove("userPwd");
					editor.commit();

					Intent intent = new Intent(
							UpdatePwdActivity.this,
							LoadActivity.class);
					startActivity(intent);
					// Closes the other screen through its static reference, so after this screen
					// finishes the user is left at the login screen.
					UserAdminActivity.userAdmin.finish();
					UpdatePwdActivity.this.finish();
				} else {
					Toast.makeText(UpdatePwdActivity.this,
							response.getString("message"),
							Toast.LENGTH_SHORT).show();
				}

			} catch (JSONException e) {
				// A malformed reply is only logged; the button is still re-enabled below.
				e.printStackTrace();
			}

			// Runs on every outcome, including after finish() on success, so the button is never
			// left disabled.
			btn_uppwd.setClickable(true);
			btn_uppwd
					.setBackgroundResource(R.drawable.btnshape);

			super.onSuccess(statusCode, headers, response);
		}

	}

}
