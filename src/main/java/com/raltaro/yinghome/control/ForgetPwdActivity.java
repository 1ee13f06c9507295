/*
 * Password reset screen. The user first asks for a code through VerifyCodeManager with function
 * "1"; its listener stores the code in verifyCode. Confirm checks that no field is empty, that
 * both passwords match and that the typed code equals the stored one, and only then posts the new
 * password, mobile number and code while a progress dialog is shown. MyForgetResponseHandler
 * closes the dialog on every outcome and finishes the activity on success.
 */
package com.raltaro.yinghome.control;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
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

/**
 * 忘记密码界面
 */
public class ForgetPwdActivity extends Activity implements View.OnClickListener {
	/**
	 * Null until the listener delivers a code, so confirming before asking for a code always fails
	 * the code check.
	 */
	String verifyCode;
	ImageView back;
	Button confirm,getVerifyCode;
	EditText edittelenum,editpwd,editpwd2,editverify;
	String telenum,pwd,pwd2,verify,inputVerify;
	ProgressDialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_pwd);
		initial();
	}
	public void initial(){
		back=(ImageView) findViewById(R.id.img_forget_back);
		confirm=(Button) findViewById(R.id.btn_forget_confirm);
		getVerifyCode=(Button) findViewById(R.id.forget_getVerifyCode);
		edittelenum=(EditText) findViewById(R.id.forget_telenum);
		editverify=(EditText) findViewById(R.id.forget_identifying);
		editpwd=(EditText) findViewById(R.id.forget_pwd);
		editpwd2=(EditText) findViewById(R.id.forget_pwd2);
		back.setOnClickListener(this);
		confirm.setOnClickListener(this);
		getVerifyCode.setOnClickListener(this);
	}	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_forget_back:
			this.finish();
			break;
		case R.id.forget_getVerifyCode:
			btnGetVerifyClick();
			break;
		case R.id.btn_forget_confirm:
			btnConfirmClick();
			break;
		default:
			break;
		}
	}
	private void btnConfirmClick() {
		telenum = edittelenum.getText().toString();
		pwd = editpwd.getText().toString();
		pwd2 = editpwd2.getText().toString();
		inputVerify = editverify.getText().toString();
		if("".equals(telenum)||"".equals(pwd)||"".equals(pwd2)||"".equals(inputVerify)){
			Toast.makeText(this, "请正确输入", Toast.LENGTH_SHORT).show();
		}else{
			if(!pwd.equals(pwd2)){
				Toast.makeText(this, "两次输入密码不相同", Toast.LENGTH_SHORT).show();
			}else{
				// inputVerify is known to be non-empty here, and equals returns false against a
				// null verifyCode, so the check also covers the case where no code was received.
				if(!inputVerify.equals(verifyCode)){
					Toast.makeText(this, "验证密码不正确", Toast.LENGTH_SHORT).show();
				}else{
					String url="http://api.videoschool.example:8080/api/account/setNewPassword";
					// 参数放在请求体中
					RequestParams params=new RequestParams();
					params.put("newPassword", pwd);
					params.put("mobile", telenum);
					params.put("validateCode", inputVerify);
					AsyncHttpClient client=new AsyncHttpClient();
					client.post(url, params, new MyForgetResponseHandler());
					// The dialog is assigned in the same call that starts the request, before any
					// reply is handled, so the handler can dismiss it.
					dialog = ProgressDialog.show(this, null, "请等待...");
				}
			}
		}		
	}
	/**
	 * 获取验证码
	 */
	private void btnGetVerifyClick() {		
		telenum = edittelenum.getText().toString();
		// Passed to VerifyCodeManager as-is; this screen always uses "1".
		String function="1";
		VerifyCodeManager manager = new VerifyCodeManager(this, telenum, function, new VerifyCodeManager.TestVerifyListener() {
			@Override
			public void getVerify(String verify) {
				verifyCode = verify;
			}
		});
		// The countdown below starts right after this call without waiting for the listener, so
		// the button is locked even if no code arrives.
		manager.getVerifyCode();
		// Runs 60 seconds with a tick each second; each tick shows the seconds left and keeps the
		// button unclickable, for example 42000 ms left reads as 42.
		CountDownTimer timer = new CountDownTimer(1000 * 60, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				getVerifyCode.setText(millisUntilFinished / 1000 + "秒后可重发");
				getVerifyCode.setClickable(false);
			}
			@Override
			public void onFinish() {
				// The button becomes usable again and gets back its original label when the
				// countdown ends.
				getVerifyCode.setClickable(true);
				getVerifyCode.setText("获取验证码");
			}
		};
		timer.start();
	}
	/**
	 * 验证修改密码是否成功
	 */
	class MyForgetResponseHandler extends JsonHttpResponseHandler{

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString,
				Throwable throwable) {
			dialog.dismiss();
			super.onFailure(statusCode, headers, responseString, throwable);
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable,
				JSONObject errorResponse) {
			dialog.dismiss();
			Toast.makeText(ForgetPwdActivity.this, "连接服务器失败", Toast.LENGTH_SHORT).show();
			super.onFailure(statusCode, headers, throwable, errorResponse);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, JSONObject response) {		
			try {
				int result=response.getInt("result");
				// Result 0 means the password was changed, and the screen closes; result 1 shows
				// the server's message; other values show nothing.
				if(result==0){
					Toast.makeText(ForgetPwdActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
					finish();
				}
				if(result==1){
					Toast.makeText(ForgetPwdActivity.this, response.getString("message"), Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Runs after the try block, so the dialog closes even when parsing the reply throws.
			dialog.dismiss();
			super.onSuccess(statusCode, headers, response);
		}
		
	}
}
