/*
 * Runs a sign-up screen that reads a phone number, the password entered twice, a verification code
 * and an invite code, checks them locally and posts them to a registration endpoint, then calls
 * login on success. btnGetVerifyClick must run before a submit: its listener fills verifyCode, and
 * btnRegisterClick compares the typed code with it. The register button is disabled on click and
 * turned back on by every early return of btnRegisterClick and by every callback of
 * MyRegistResponseHandler. strtelenum and strpwd are saved at submit time so that the asynchronous
 * response handler can log in with them.
 */
package com.raltaro.yinghome.control;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.raltaro.yinghome.R;
import com.raltaro.yinghome.model.biz.VerifyCodeManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class RegistActivity extends BaseActivity implements
		android.view.View.OnClickListener {
	EditText telenum, pwd, pwd2, identifying, invite;
	Button zhuce, getidenti, getinvite;
	ImageView back;
	/**
	 * Set only in btnRegisterClick, so MyRegistResponseHandler logs in with the values that were
	 * checked, not with later edits to the fields.
	 */
	String strtelenum, strpwd;
	/**
	 * Stays null until the verify listener runs, and while it is null the equals test in
	 * btnRegisterClick is false, so registration is refused.
	 */
	String verifyCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist);
		initial();
	}

	private void initial() {
		telenum = (EditText) findViewById(R.id.register_telenum);
		pwd = (EditText) findViewById(R.id.register_pwd);
		pwd2 = (EditText) findViewById(R.id.register_pwd2);
		identifying = (EditText) findViewById(R.id.register_identifying);
		invite = (EditText) findViewById(R.id.register_invite);
		getidenti = (Button) findViewById(R.id.register_getidentifying);
		getinvite = (Button) findViewById(R.id.register_getinvite);
		back = (ImageView) findViewById(R.id.img_regist_back);
		back.setOnClickListener(this);
		zhuce = (Button) findViewById(R.id.btn_register_zhuce);
		zhuce.setOnClickListener(this);
		getidenti.setOnClickListener(this);
		getinvite.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_regist_back:
			finish();
			break;
		case R.id.btn_register_zhuce:
			// Any new exit path out of btnRegisterClick must restore clickable and the btnshape
			// background, or the button stays disabled.
			zhuce.setClickable(false);
			zhuce.setBackgroundResource(R.drawable.btn_noclick);
			btnRegisterClick();
			break;
		
		case R.id.register_getidentifying:
			// This local hides the field of the same name, so the field is not updated here.
			String strtelenum=telenum.getText().toString();
			if (strtelenum == null || "".equals(strtelenum)) {
				Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
			} else {
				btnGetVerifyClick();
			}
			break;
		case R.id.register_getinvite:
			// The toast appears at once, before the request has been answered.
			Toast.makeText(this, "获取邀请码", Toast.LENGTH_SHORT).show();
			btnGetInviteCode();
			break;
		}

	}

	/*
	 * 获取邀请码
	 */
	private void btnGetInviteCode() {
		String url = "http://api.sample-service.example:8080/api/account/getInviteCode";
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(url, new MyInviteResponseHandler());
		// 60000 ms with 1000 ms ticks: the label shows whole seconds left by integer division, so
		// 42300 ms shows 42; onFinish makes the button clickable again.
		CountDownTimer timer = new CountDownTimer(60000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				getinvite.setText(millisUntilFinished / 1000 + "秒后可重发");
				getinvite.setClickable(false);
			}

			@Override
			public void onFinish() {
				getinvite.setClickable(true);
				getinvite.setText("获取邀请码");
			}

		};
		timer.start();
	}


	/*
	 * 点击注册
	 */
	private void btnRegisterClick() {
		strtelenum = telenum.getText().toString();
		strpwd = pwd.getText().toString();
		String strpwd2 = pwd2.getText().toString();
		String stridentifying = identifying.getText().toString();
		String strinvite = invite.getText().toString();
		// 检测输入的手机号
		if (strtelenum.length() < 11) {
			Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
			zhuce.setClickable(true);
			zhuce.setBackgroundResource(R.drawable.btnshape);
			return;
		}

		// 检测输入的密码
		if (strpwd.length() < 6 || strpwd2.length() < 6) {
			Toast.makeText(this, "密码最少6位", Toast.LENGTH_SHORT).show();
			zhuce.setClickable(true);
			zhuce.setBackgroundResource(R.drawable.btnshape);
			return;
		}
		
		// 检测邀请码长度
		Log.i("strinvite", String.valueOf(strinvite.length()));
		
		// Only the length is tested, so any text of 7 or more characters passes, whatever the
		// toast says.
		if (strinvite.length()<7){
			Toast.makeText(this, "邀请码为大写字母和数字的组合", Toast.LENGTH_SHORT).show();
			zhuce.setClickable(true);
			zhuce.setBackgroundResource(R.drawable.btnshape);
			return;
		}
		
		// 检测输入的各项信息
		if ("".equals(strtelenum) || "".equals(strpwd) || "".equals(strpwd2)
				|| "".equals(stridentifying)) {
			Toast.makeText(this, "请正确输入", Toast.LENGTH_SHORT).show();
			zhuce.setClickable(true);
			zhuce.setBackgroundResource(R.drawable.btnshape);
			return;
		} else {

			if (!strpwd.equals(strpwd2)) {
				Toast.makeText(this, "两次输入密码不同", Toast.LENGTH_SHORT).show();
				zhuce.setClickable(true);
				zhuce.setBackgroundResource(R.drawable.btnshape);
				return;
			}

			// A code typed before any fetch, or before the listener has answered, fails here
			// because verifyCode is still null.
			if (!stridentifying.equals(verifyCode)) {
				Toast.makeText(this, "验证码不正确", Toast.LENGTH_SHORT).show();
				zhuce.setClickable(true);
				zhuce.setBackgroundResource(R.drawable.btnshape);
				return;
			}

			// Both tests have already passed by this point, so this branch is always taken.
			if (strpwd.equals(strpwd2) && stridentifying.equals(verifyCode)) {
				
				String url = "http://api.sample-service.example:8080/api/user/reg";
				RequestParams params = new RequestParams();
				params.put("mobile", strtelenum);
				params.put("password", strpwd);
				params.put("inviteCode", strinvite);
				params.put("validateCode", stridentifying);
				// The username sent is the phone number itself.
				params.put("username", strtelenum);
				
				AsyncHttpClient client = new AsyncHttpClient();
				// The button stays disabled until one of the handler's callbacks re-enables it.
				client.post(url, params, new MyRegistResponseHandler());
			}
		}
	}

	/*
	 * 获取验证码
	 */
	private void btnGetVerifyClick() {
		String mobile = telenum.getText().toString();
		VerifyCodeManager verifyCodeManager = new VerifyCodeManager(this,
				mobile, "0", new VerifyCodeManager.TestVerifyListener() {
					public void getVerify(String verify) {
						// A later fetch overwrites the earlier code, so only the latest one is
						// accepted.
						verifyCode = verify;
					}
				});
		verifyCodeManager.getVerifyCode();

		// Same 60-second lockout as the invite button, applied to getidenti.
		CountDownTimer timer = new CountDownTimer(60000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				getidenti.setText(millisUntilFinished / 1000 + "秒后可重发");
				getidenti.setClickable(false);
			}

			@Override
			public void onFinish() {
				getidenti.setClickable(true);
				getidenti.setText("获取验证码");
			}

		};
		timer.start();

	}

	/**
	 * 
	 * 获取邀请码的AsyncHttpResponseHandler
	 * 
	 */

	class MyInviteResponseHandler extends
			JsonHttpResponseHandler {
		/**
		 * JsonHttpResponseHandler reports failures through two overloads, one with a plain-text
		 * body and one with a parsed JSON body, so both are overridden to show the same toast.
		 */
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {

			Toast.makeText(RegistActivity.this, "获取邀请码失败，请重试", Toast.LENGTH_SHORT)
					.show();
			super.onFailure(statusCode, headers, responseString, throwable);
		}

		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONObject errorResponse) {

			Toast.makeText(RegistActivity.this, "获取邀请码失败，请重试", Toast.LENGTH_SHORT)
					.show();
			super.onFailure(statusCode, headers, throwable, errorResponse);
		}

		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			try {
				// A missing or non-integer result throws JSONException, which is only printed, and
				// super.onSuccess still runs.
				int result = response.getInt("result");

				// When result is 0, the message field carries the invite code and is written into
				// the invite box; any other result shows the message as a toast.
				if (result == 0) {
					String message=response.getString("message");
					
					Log.i("invite", message);
					
					invite.setText(message);
					
				} else {
					Toast.makeText(RegistActivity.this, response.getString("message"), Toast.LENGTH_SHORT)
						.show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			super.onSuccess(statusCode, headers, response);
		}
	}

	/**
	 * 
	 * 注册得AsyncHttpResponseHandler
	 * 
	 */

	private class MyRegistResponseHandler extends
			JsonHttpResponseHandler {
		/**
		 * Both failure overloads re-enable the register button, so a network error never leaves it
		 * stuck.
		 */
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {

			Toast.makeText(RegistActivity.this, "系统繁忙，请稍后再试", Toast.LENGTH_SHORT)
					.show();
			zhuce.setClickable(true);
			zhuce.setBackgroundResource(R.drawable.btnshape);
			super.onFailure(statusCode, headers, responseString, throwable);
		}

		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONObject errorResponse) {

			Toast.makeText(RegistActivity.this, "连接服务器失败", Toast.LENGTH_SHORT)
					.show();
			zhuce.setClickable(true);
			zhuce.setBackgroundResource(R.drawable.btnshape);
			super.onFailure(statusCode, headers, throwable, errorResponse);
		}

		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			try {
				int result = response.getInt("result");

				// 注册失败
				if (result == 1) {
					Toast.makeText(RegistActivity.this,
							response.getString("message"), Toast.LENGTH_SHORT)
							.show();
				} else if (result == 0) {
					Toast.makeText(RegistActivity.this, "注册成功",
							Toast.LENGTH_SHORT).show();
					// Passes the strtelenum and strpwd fields saved by btnRegisterClick to login.
					login(strtelenum, strpwd);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Runs after the try block on every path, including a JSON parse error.
			zhuce.setClickable(true);
			zhuce.setBackgroundResource(R.drawable.btnshape);
			super.onSuccess(statusCode, headers, response);
		}
	}

}
