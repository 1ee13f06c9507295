/*
 * Shows one video course's details for the "videoNum" extra. onCreate binds the views, then POSTs
 * the number as a form parameter to the detail endpoint. On a zero result the handler fills the
 * title, lecturer and HTML-rendered detail text.
 */
package com.raltaro.yinghome.control;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltaro.yinghome.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseItemActivity extends Activity implements View.OnClickListener{
	
	TextView title;
	TextView author;
	TextView content;
	TextView date;
	ImageView back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_item);
		//获取视频编号
		String videoNum = getIntent().getStringExtra("videoNum");
		//初始化控件和事件
		initial();
		String url = "http://api.service.example:8080/api/video/getVideoDetailInfo";
		RequestParams params = new RequestParams();
		Log.i("videoNum", videoNum);
		params.put("videoNum", videoNum);
		AsyncHttpClient client = new AsyncHttpClient();
		// RequestParams sends videoNum as a form-encoded POST body rather than in the URL.
		client.post(url, params, new MyCourDetailResponseHandler());
	}
	private void initial() {
		title = (TextView) findViewById(R.id.tv_courseware_title);
		author = (TextView) findViewById(R.id.tv_courseware_author);
		content = (TextView) findViewById(R.id.tv_courseware_content);
		date = (TextView) findViewById(R.id.tv_courseware_date);
		back = (ImageView) findViewById(R.id.img_courseware_back);
		back.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		CourseItemActivity.this.finish();
	}
	
	class MyCourDetailResponseHandler extends JsonHttpResponseHandler{

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			// Failures only defer to the base class, so the views stay as inflated.
			super.onFailure(statusCode, headers, responseString, throwable);
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONObject errorResponse) {
			super.onFailure(statusCode, headers, throwable, errorResponse);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			try {
				int result=response.getInt("result");
				// A nonzero result leaves the views untouched and shows no message.
				if(result==0){
					//获取消息
					JSONObject obj=response.getJSONObject("message");
					String title=obj.getString("title");
					String teacher=obj.getString("lectureName");
					String content=obj.getString("detail");
					//赋值
					CourseItemActivity.this.title.setText(title);
					CourseItemActivity.this.author.setText(teacher);
					// Html.fromHtml turns the markup in "detail" into styled text instead of
					// showing raw tags.
					CourseItemActivity.this.content.setText(Html.fromHtml(content));
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			super.onSuccess(statusCode, headers, response);
		}

	}

}
