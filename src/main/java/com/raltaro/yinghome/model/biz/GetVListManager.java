package com.raltaro.yinghome.model.biz;

import android.content.Context;
import android.view.View;

import com.raltaro.yinghome.MyApplication;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * 获取视频列表 (RequestParams 不发送为 null 的参数)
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
		params.put("typeId", typeId);
		params.put("oneclassId", oneclassId);
		params.put("twoclassId", twoclassId);
		params.put("page", page);
		params.put("pagesize", pagesize);
		params.put("order", order);
		params.put("searchName", searchName);
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(url, params, new ResultResponseHandler(context) {
			@Override
			void onResult(JSONObject response) {
				listener.get(response);
			}
		});
	}
}
