package com.raltaro.yinghome.model.biz;

import android.content.Context;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取验证码，function "0" 注册，"1" 找回密码
 */
public class VerifyCodeManager {
	Context context;
	String mobile;
	String function;
	TestVerifyListener listener;

	public interface TestVerifyListener {
		public void getVerify(String code);
	}

	public VerifyCodeManager(Context context, String mobile, String function,
			TestVerifyListener listener) {
		this.context = context;
		this.mobile = mobile;
		this.function = function;
		this.listener = listener;
	}

	public void getVerifyCode() {
		String url = "http://api.service.example:8080/api/account/getVerifyCode";
		RequestParams params = new RequestParams();
		params.put("mobile", mobile);
		params.put("function", function);
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(url, params, new MyVerifyResponseHandler());
	}

	class MyVerifyResponseHandler extends JsonHttpResponseHandler {
		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONObject errorResponse) {
			Toast.makeText(context, "连接服务器失败", Toast.LENGTH_SHORT).show();
			super.onFailure(statusCode, headers, throwable, errorResponse);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			try {
				int result = response.getInt("result");
				if (result == 0) {
					listener.getVerify(response.getString("message"));
				} else if (result == 1) {
					Toast.makeText(context, response.getString("message"), Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			super.onSuccess(statusCode, headers, response);
		}
	}
}
