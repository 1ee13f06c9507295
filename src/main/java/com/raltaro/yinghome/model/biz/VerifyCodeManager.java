package com.raltaro.yinghome.model.biz;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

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
		client.get(url, params, new ResultResponseHandler(context) {
			@Override
			void onResult(JSONObject response) throws JSONException {
				listener.getVerify(response.getString("message"));
			}
		});
	}
}
