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
 * 发表评论
 */
public class AddCommentManager {
	Context context;
	String memberNum;
	String objNum;
	// 回复的评论编号，可为null
	String parentNum;
	String content;
	AddFinishListener listener;

	public interface AddFinishListener {
		public void commentFinish();
	}

	public AddCommentManager(Context context, String memberNum, String objNum,
			String parentNum, String content, AddFinishListener listener) {
		this.context = context;
		this.memberNum = memberNum;
		this.objNum = objNum;
		this.parentNum = parentNum;
		this.content = content;
		this.listener = listener;
	}

	public void addComment() {
		String url = "http://api.service.example:8080/api/comment/add";
		RequestParams params = new RequestParams();
		params.put("memberNum", memberNum);
		params.put("objNum", objNum);
		if (parentNum != null) {
			params.put("parentNum", parentNum);
		}
		params.put("content", content);
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(url, params, new MyAddCommentResponseHandler());
	}

	class MyAddCommentResponseHandler extends JsonHttpResponseHandler {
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
					listener.commentFinish();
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
