/*
 * Publishes an announcement. The title and detail from the form are posted with the admin number
 * stored in the "Winner" preferences. The response handler dismisses the progress dialog on every
 * path. When the server returns a result, it opens AnnoActivity and closes this screen, so the new
 * announcement is seen in a freshly started list.
 */
package com.raltaro.yinghome.control;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.raltaro.yinghome.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class AddAnnoActivity extends Activity implements View.OnClickListener {
	
	String title;
	String detail;
	
	ImageView back;
	EditText addtitle;
	EditText adddetail;
	Button affirm;
	ProgressDialog dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_anno);
		
		initial();
	}

	private void initial() {
		back = (ImageView) findViewById(R.id.img_addAnno_back);
		addtitle = (EditText) findViewById(R.id.edit_addAnnoTitle);
		adddetail = (EditText) findViewById(R.id.edit_addAnnodetail);
		affirm = (Button) findViewById(R.id.btn_addAnno_affirm);
		back.setOnClickListener(this);
		affirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_addAnno_back:
			finish();
			break;
		case R.id.btn_addAnno_affirm:
			title = addtitle.getText().toString();
			detail = adddetail.getText().toString();
			// Only the detail is required. An empty title is sent as is.
			if("".equals(detail)){
				Toast.makeText(AddAnnoActivity.this, "请输入公告内容", Toast.LENGTH_SHORT).show();
			}else{
				// Falls back to an empty string when no number was stored under "num".
				String adminNum = getSharedPreferences("Winner", MODE_PRIVATE).getString("num","");
				RequestParams params = new RequestParams();
				params.put("adminNum", adminNum);
				params.put("title", title);
				params.put("detail", detail);
				String url = "http://api.service.example:8080/api/info/addAnnounce";
				
				AsyncHttpClient client = new AsyncHttpClient();
				
				client.post(url, params, new MyAddAnnoResponseHandler());
				
				// Shown after the request is issued. The handler's callbacks are the only place
				// that dismiss it.
				dialog = ProgressDialog.show(this, null, "正在发布...");
			}
			break;	
		default:
			break;
		}
	}
	
	class MyAddAnnoResponseHandler extends JsonHttpResponseHandler{

		/**
		 * Non-JSON failure: it only dismisses the dialog, with no message to the user.
		 */
		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			
			dialog.dismiss();
			
			super.onFailure(statusCode, headers, responseString, throwable);
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONObject errorResponse) {
			
			dialog.dismiss();
			Toast.makeText(AddAnnoActivity.this, "连接服务器失败", Toast.LENGTH_SHORT).show();
			
			super.onFailure(statusCode, headers, throwable, errorResponse);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			Log.i("Annoresponse", response+"");
			
			try {
				int result = response.getInt("result");
				// Both 0 and 1 fall through to opening AnnoActivity. Any other value opens it too,
				// without a toast.
				if(result==0){
					Toast.makeText(AddAnnoActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
				}else if(result==1){
					Toast.makeText(AddAnnoActivity.this, response.getString("message"), Toast.LENGTH_SHORT).show();
				}
				dialog.dismiss();	
				// Starts a new AnnoActivity instance, and finishing this screen removes the form
				// from the back stack.
				startActivity(new Intent(AddAnnoActivity.this, AnnoActivity.class));
				AddAnnoActivity.this.finish();
			} catch (JSONException e) {
				e.printStackTrace();
				dialog.dismiss();
			}
			
			super.onSuccess(statusCode, headers, response);
		}
	}
}
