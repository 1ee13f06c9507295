/*
 * Lets the member type a study need and post it to the server. Submitting reads the member number
 * from the "Winner" preferences, sends it with the text through an asynchronous POST and shows a
 * progress dialog. The dialog field is shared with the response handler, whose callbacks dismiss
 * it and show the outcome in a toast.
 */
package com.raltaro.yinghome.control;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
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

public class NeedActivity extends Activity implements View.OnClickListener {
	ImageView back;
	EditText input;
	Button nfs;
	ProgressDialog dialog=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.needforstudy);
		initial();
	}

	public void initial() {
		back = (ImageView) findViewById(R.id.img_need_back);
		back.setOnClickListener(this);
		input = (EditText) findViewById(R.id.edit_need_input);
		nfs=(Button) findViewById(R.id.btn_nfs);
		nfs.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_need_back:
			finish();
			break;
		case R.id.btn_nfs:
            SharedPreferences perferences = getSharedPreferences("Winner", MODE_PRIVATE);
			String need=input.getText().toString();
			// Only a completely empty field is refused, so input made only of spaces is still
			// sent.
			if(!"".equals(need)){
                // If no member number was ever saved, an empty string is sent.
                String num=perferences.getString("num","");
				String uri="http://api.videoschool.example:8080/api/account/addStudyNeed";
				RequestParams params=new RequestParams();
                params.put("memberNum",num);
				params.put("content",need);
				AsyncHttpClient client=new AsyncHttpClient();
				client.post(uri,params,new MyNeedResponseHandler());
				// The dialog is shown right after the request is sent, and each handler callback
				// dismisses it.
				dialog=ProgressDialog.show(this,null,"正在提交...");
			}else{
				Toast.makeText(NeedActivity.this,"请输入学习需求",Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
	class MyNeedResponseHandler extends JsonHttpResponseHandler{
		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			dialog.dismiss();
			Log.i("string",responseString);
			super.onFailure(statusCode, headers, responseString, throwable);
		}
		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
			dialog.dismiss();
			Toast.makeText(NeedActivity.this,"连接服务器失败",Toast.LENGTH_SHORT).show();
			super.onFailure(statusCode, headers, throwable, errorResponse);
		}
		@Override
		public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
			try {
				int result=response.getInt("result");
				// A result of 0 means the need was stored, and the input is cleared for a new
				// entry. Any other result shows the server's message field.
				if (result==0){
					Toast.makeText(NeedActivity.this,"添加成功",Toast.LENGTH_SHORT).show();
					input.setText(null);
				}else{
					Toast.makeText(NeedActivity.this,response.getString("message"),Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Because this line sits after the catch, the dialog is dismissed even when the
			// response cannot be parsed.
			dialog.dismiss();
			super.onSuccess(statusCode, headers, response);
		}
	}
}
