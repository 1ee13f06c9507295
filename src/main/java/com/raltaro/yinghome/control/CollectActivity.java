/*
 * Shows the videos the user follows, using the user number saved in the "Winner" preferences. A
 * progress dialog is shown while the follow list is requested, and the response handler turns each
 * entry into a MyVideo, fills the shared list and binds a CollectAdapter. The dialog is dismissed
 * on every outcome the handler receives. Tapping a row opens VideoSecActivity with that video's
 * number.
 */
package com.raltaro.yinghome.control;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.raltaro.yinghome.R;
import com.raltaro.yinghome.entity.MyVideo;
import com.raltaro.yinghome.view.adapter.CollectAdapter;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener{
	
	ImageView back;
	ListView lv_mycollect;
	ArrayList<MyVideo> list = null;
	ProgressDialog dialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycollect);
		dialog = ProgressDialog.show(CollectActivity.this, null, "正在加载...");
		list = new ArrayList<MyVideo>();
		lv_mycollect = (ListView) findViewById(R.id.lv_mycollect);
		back = (ImageView) findViewById(R.id.img_collect_back);
		back.setOnClickListener(this);
		
		//获取服务器数据
		String userNum = getSharedPreferences("Winner", MODE_PRIVATE).getString("num","");
		String url = "http://api.service.example:8080/api/account/getVideoFollow?userNum="+userNum;
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(url, new MyCollectResponse());
		lv_mycollect.setOnItemClickListener(this);
		
	}
	@Override
	public void onClick(View v) {
		// Only the back image has this listener, so any click closes the screen.
		CollectActivity.this.finish();
	}
	class MyCollectResponse extends JsonHttpResponseHandler {

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			// Dismissed in both failure overloads; only the JSON-object one also shows a toast.
			dialog.dismiss();
			super.onFailure(statusCode, headers, responseString, throwable);
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONObject errorResponse) {
			dialog.dismiss();
			Toast.makeText(CollectActivity.this, "连接服务器失败", Toast.LENGTH_SHORT).show();
			super.onFailure(statusCode, headers, throwable, errorResponse);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
			try {
				//数据：获取message
				JSONArray array = response.getJSONArray("message");
					for(int i=0;i<array.length();i++){
						//创建视频
						JSONObject object = array.getJSONObject(i);
						Log.i("mycollect", object.toString());
						String title = object.getString("title");
						String teacher = object.getString("lectureName");
						String hit = object.getString("upCount");
						String date = object.getString("datetime");
						String img = object.getString("viedeoPicture");
						String segUrl = object.getString("videoUrl");
						//视频列表点击进去使用
						String videoNum = object.getString("num");
						int hasUp = object.getInt("hasUp");
						int id = object.getInt("id");
						int collect = object.getInt("hasFollowed");
						MyVideo mv = new MyVideo(id, videoNum, date, hit, title, 
						img, segUrl, teacher, hasUp, collect);
						//填充视频
						list.add(mv);
						//生成适配器
						CollectAdapter adapter = new CollectAdapter(CollectActivity.this);
						lv_mycollect.setAdapter(adapter);
						adapter.addendData(list, true);
						adapter.updateAdapter();
					}
					dialog.dismiss();
			} catch (JSONException e) {
				e.printStackTrace();
				dialog.dismiss();
			}

			super.onSuccess(statusCode, headers, response);
		}

	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		// Position maps straight to the list index, as this ListView has no offset rows.
		intent.putExtra("videoNum", list.get(position).getNum());
		intent.setClass(CollectActivity.this, VideoSecActivity.class);
		startActivity(intent);
	}

}
