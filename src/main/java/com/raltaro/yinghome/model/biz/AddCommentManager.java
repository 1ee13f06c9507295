/*
 * Posts a new comment. The constructor stores the member, target object, optional parent comment,
 * text and listener; addComment sends them and, when ResultResponseHandler calls onResult, tells
 * the listener the comment is done.
 */
package com.raltaro.yinghome.model.biz;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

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

	/**
	 * Each call sends one request, so calling it twice posts the comment twice.
	 */
	public void addComment() {
		String url = "http://api.service.example:8080/api/comment/add";
		RequestParams params = new RequestParams();
		params.put("memberNum", memberNum);
		params.put("objNum", objNum);
		params.put("parentNum", parentNum);
		params.put("content", content);
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(url, params, new ResultResponseHandler(context) {
			// The listener gets no reply data; it only learns that the request finished.
			@Override
			void onResult(JSONObject response) {
				listener.commentFinish();
			}
		});
	}
}
