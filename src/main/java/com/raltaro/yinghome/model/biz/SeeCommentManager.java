package com.raltaro.yinghome.model.biz;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.raltaro.yinghome.entity.MyComment;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查看评论，每页10条
 */
public class SeeCommentManager {
	Context context;
	String objNum;
	int page;
	GetListListener listener;

	public interface GetListListener {
		public void getlist(ArrayList<MyComment> list);

		// 后面的页没有数据时调用
		public void updatePage();
	}

	public SeeCommentManager(Context context, String objNum, int page,
			GetListListener listener) {
		this.context = context;
		this.objNum = objNum;
		this.page = page;
		this.listener = listener;
	}

	public void seeComment() {
		String url = "http://api.service.example:8080/api/comment/list";
		RequestParams params = new RequestParams();
		params.put("objNum", objNum);
		params.put("page", page);
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(url, params, new ResultResponseHandler(context) {
			@Override
			void onResult(JSONObject response) throws JSONException {
				ArrayList<MyComment> list = new ArrayList<MyComment>(JSON.parseArray(
						response.getString("message"), MyComment.class));
				if (page > 1 && list.size() == 0) {
					Toast.makeText(context, "没有更多评论", Toast.LENGTH_SHORT).show();
					listener.updatePage();
				} else {
					listener.getlist(list);
				}
			}
		});
	}
}
