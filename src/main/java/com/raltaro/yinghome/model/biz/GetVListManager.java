package com.raltaro.yinghome.model.biz;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.raltaro.yinghome.MyApplication;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 获取视频列表，为null的参数不发送
 */
public class GetVListManager {
	MyGetListListener listener;
	Context context;

	public interface MyGetListListener {
		// 返回整个结果
		public void get(JSONObject response);

		public void setAdap(View v);

		public void setType(String type);
	}

	public GetVListManager(MyGetListListener listener, Context context) {
		this.listener = listener;
		this.context = context;
	}

	public void getList(String typeId, String oneclassId, String twoclassId,
			String page, String pagesize, String order, String searchName) {
		String url = "http://api.service.example:8080/api/video/list";
		RequestParams params = new RequestParams();
		params.put("memberNum", MyApplication.member.getNum());
		if (typeId != null) {
			params.put("typeId", typeId);
		}
		if (oneclassId != null) {
			params.put("oneclassId", oneclassId);
		}
		if (twoclassId != null) {
			params.put("twoclassId", twoclassId);
		}
		if (page != null) {
			params.put("page", page);
		}
		if (pagesize != null) {
			params.put("pagesize", pagesize);
		}
		if (order != null) {
			params.put("order", order);
		}
		if (searchName != null) {
			params.put("searchName", searchName);
		}
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(url, params, new MyGetListResponseHandler());
	}

	class MyGetListResponseHandler extends JsonHttpResponseHandler {
		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONObject errorResponse) {
			Toast.makeText(context, "连接服务器失败", Toast.LENGTH_SHORT).show();
			super.onFailure(statusCode, headers, throwable, errorResponse);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			listener.get(response);
			super.onSuccess(statusCode, headers, response);
		}
	}
}
