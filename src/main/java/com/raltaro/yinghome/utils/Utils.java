package com.raltaro.yinghome.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.HashMap;

import org.apache.http.Header;

public class Utils {

	/**
	 * POST提交参数，返回的文本放在msg.obj里发给handler，msg.what为what
	 */
	public static void getMessage(String url, HashMap<String, String> params,
			final Handler handler, final int what) {
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(url, new RequestParams(params), new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				Message msg = handler.obtainMessage();
				msg.what = what;
				msg.obj = responseString;
				handler.sendMessage(msg);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				Log.e("Utils", "getMessage onFailure:" + throwable + " statusCode:" + statusCode);
			}
		});
	}
}
