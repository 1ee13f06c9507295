package com.raltaro.yinghome.model.biz;

import android.content.Context;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * 收藏和取消收藏
 */
public class CollectManager {
	Context context;
	String userNum;
	String videoNum;
	MyCollectListener listener;
	// 0 未收藏，1 已收藏
	int hasFollowed;

	public interface MyCollectListener {
		public void collectSuc();

		public void collectDel();
	}

	public CollectManager(Context context, String userNum, String videoNum,
			MyCollectListener listener, int hasFollowed) {
		this.context = context;
		this.userNum = userNum;
		this.videoNum = videoNum;
		this.listener = listener;
		this.hasFollowed = hasFollowed;
	}

	public void collectionOfVideo() {
		String url;
		if (hasFollowed == 0) {
			url = "http://api.service.example:8080/api/account/addVideoFollow";
		} else {
			url = "http://api.service.example:8080/api/account/delVideoFollow";
		}
		RequestParams params = new RequestParams();
		params.put("userNum", userNum);
		params.put("videoNum", videoNum);
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(url, params, new ResultResponseHandler(context) {
			@Override
			void onResult(JSONObject response) {
				if (hasFollowed == 0) {
					listener.collectSuc();
					Toast.makeText(context, "收藏成功", Toast.LENGTH_SHORT).show();
				} else {
					listener.collectDel();
					Toast.makeText(context, "取消收藏", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
