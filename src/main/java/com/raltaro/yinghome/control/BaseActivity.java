/*
 * Gives the login and registration screens one login routine. login() posts the mobile number,
 * password and device id; MyLoadResponseHandler reads the integer "result" of the JSON reply,
 * shows the server message for codes 1 to 3, and on 0 connects RongImUtil, parses the reply into
 * MyApplication.member, saves it to the "Winner" preferences, opens MainActivity and finishes both
 * this activity and LoadActivity.
 */
package com.raltaro.yinghome.control;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.raltaro.yinghome.MyApplication;
import com.raltaro.yinghome.common.RongImUtil;
import com.raltaro.yinghome.entity.Member;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录与注册界面共用: 登录请求, 登录成功后保存用户信息
 */
public class BaseActivity extends Activity {

	/**
	 * 把登录用户信息存入 "Winner", 下次启动时据此自动登录
	 */
	protected void putMemberInfoToPreferences(String mobile, String name,
			String pwd, String num, String token, String companyNum,
			String companyName) {
		// Values are taken as given, including the password typed by the user.
		SharedPreferences.Editor editor = getSharedPreferences("Winner", MODE_PRIVATE).edit();
		editor.putString("userMobile", mobile);
		editor.putString("username", name);
		editor.putString("userPwd", pwd);
		editor.putString("num", num);
		editor.putString("token", token);
		editor.putString("companyNum", companyNum);
		editor.putString("companyName", companyName);
		// LoadActivity checks this flag at start-up to decide whether to log in automatically with
		// the saved mobile and password.
		editor.putBoolean("isLoad", true);
		// commit writes synchronously, so the data is stored before the next activity starts.
		editor.commit();
	}

	/**
	 * 登陆: 成功后连接融云, 保存用户信息, 进入主界面
	 */
	protected void login(String mobile, String pwd) {
		// The device id is sent with every login request as deviceId.
		TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		String szImei = TelephonyMgr.getDeviceId();

		String url = "http://api.sample-service.example:8080/api/account/login";
		RequestParams params = new RequestParams();
		params.put("mobile", mobile);
		params.put("password", pwd);
		params.put("deviceId", szImei);
		AsyncHttpClient client = new AsyncHttpClient();
		// The dialog is shown before the request and passed to the handler, which dismisses it in
		// both failure callbacks and for result codes 0 to 3.
		client.post(url, params, new MyLoadResponseHandler(pwd, ProgressDialog.show(this, null,
				"正在登陆...")));
	}

	/**
	 * 
	 * 登陆AsyncHttpResponseHandler
	 * 
	 * */
	private class MyLoadResponseHandler extends
			JsonHttpResponseHandler {
		/**
		 * The typed password is kept here because the reply is not used as its source when saving.
		 */
		String pwd;
		ProgressDialog dialog;

		MyLoadResponseHandler(String pwd, ProgressDialog dialog) {
			this.pwd = pwd;
			this.dialog = dialog;
		}

		/**
		 * A failure with a plain-text body only closes the dialog, without a toast.
		 */
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			dialog.dismiss();
			super.onFailure(statusCode, headers, responseString, throwable);
		}

		/**
		 * A failure with a JSON body, or none, closes the dialog and shows a connection error
		 * toast.
		 */
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONObject errorResponse) {
			Toast.makeText(BaseActivity.this, "连接服务器失败", Toast.LENGTH_SHORT)
					.show();
			dialog.dismiss();
			super.onFailure(statusCode, headers, throwable, errorResponse);
		}

		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			try {
				// A missing or non-numeric "result" throws JSONException, caught below, and leaves
				// the dialog open.
				int result = response.getInt("result");
				// 登陆失败
				if (result == 1) {
					dialog.dismiss();
					Toast.makeText(BaseActivity.this,
							response.getString("message"), Toast.LENGTH_SHORT)
							.show();
				} else if (result == 2) {
					dialog.dismiss();
					Toast.makeText(BaseActivity.this,
							response.getString("message"), Toast.LENGTH_SHORT)
							.show();
				} else if (result == 3) {
					dialog.dismiss();
					Toast.makeText(BaseActivity.this,
							response.getString("message"), Toast.LENGTH_SHORT)
							.show();
				} else if (result == 0) {
					dialog.dismiss();
					// On success "message" is a JSON object, not text: its token is used first,
					// then getString returns the same object as JSON text for the Member parse
					// below.
					RongImUtil.connect(response.getJSONObject("message").getString("token"));
					Toast.makeText(BaseActivity.this, "登陆成功",
							Toast.LENGTH_SHORT).show();

					MyApplication.member = JSON.parseObject(
							response.getString("message"), Member.class);
					putMemberInfoToPreferences(
							MyApplication.member.getMobile(),
							MyApplication.member.getName(), pwd,
							MyApplication.member.getNum(),
							MyApplication.member.getToken(),
							MyApplication.member.getCompanyNum(),
							MyApplication.member.getCompanyName());

					Intent intent = new Intent();
					intent.setClass(BaseActivity.this, MainActivity.class);
					startActivity(intent);
					// 从注册界面登陆时, 下面的登录界面也关闭
					LoadActivity.loadActivity.finish();
					finish();

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The parent handler is called after the reply has been handled.
			super.onSuccess(statusCode, headers, response);
		}

	}
}
