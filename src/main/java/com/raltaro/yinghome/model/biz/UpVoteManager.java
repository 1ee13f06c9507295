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
 * 点赞
 */
public class UpVoteManager {
	Context context;
	String memberNum;
	String videoNum;
	AddUpCountListener listener;

	public interface AddUpCountListener {
		public void addUpCount();
	}

	public UpVoteManager(Context context, String memberNum, String videoNum,
			AddUpCountListener listener) {
		this.context = context;
		this.memberNum = memberNum;
		this.videoNum = videoNum;
		this.listener = listener;
	}

	public void Upvote() {
		String url = "http://api.service.example:8080/api/video/addUp";
		RequestParams params = new RequestParams();
		params.put("memberNum", memberNum);
		params.put("videoNum", videoNum);
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(url, params, new MyUpResponseHandler());
	}

	class MyUpResponseHandler extends JsonHttpResponseHandler {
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
					listener.addUpCount();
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
