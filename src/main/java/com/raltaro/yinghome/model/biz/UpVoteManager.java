package com.raltaro.yinghome.model.biz;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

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
		client.post(url, params, new ResultResponseHandler(context) {
			@Override
			void onResult(JSONObject response) {
				listener.addUpCount();
			}
		});
	}
}
