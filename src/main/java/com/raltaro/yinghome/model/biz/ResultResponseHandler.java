package com.raltaro.yinghome.model.biz;

import android.content.Context;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 各请求共用的回调: 连接失败和 result 为 1 时提示, result 为 0 时交给 onResult
 */
abstract class ResultResponseHandler extends JsonHttpResponseHandler {
	Context context;

	ResultResponseHandler(Context context) {
		this.context = context;
	}

	abstract void onResult(JSONObject response) throws JSONException;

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
				onResult(response);
			} else if (result == 1) {
				Toast.makeText(context, response.getString("message"), Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		super.onSuccess(statusCode, headers, response);
	}
}
