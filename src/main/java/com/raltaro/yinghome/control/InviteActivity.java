/*
 * Collects a name and a phone number and sends an invite request with the member's number. The
 * progress dialog is stored in a field so that MyInviteResponseHandler can dismiss it on every
 * success and failure path. Whatever the result, the server's message is shown as a toast.
 */
package com.raltaro.yinghome.control;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.raltaro.yinghome.MyApplication;
import com.raltaro.yinghome.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class InviteActivity extends Activity implements View.OnClickListener {
	ImageView back;
	Button btn_invite;
	EditText name,tele;
	ProgressDialog dialog =null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invite);
		initial();
		
	}

	public void initial(){
		name = (EditText) findViewById(R.id.edit_invite_name);
		tele = (EditText) findViewById(R.id.edit_invite_tele);
		back = (ImageView) findViewById(R.id.img_invite_back);
		back.setOnClickListener(this);
		btn_invite = (Button) findViewById(R.id.btn_invite);
		btn_invite.setOnClickListener(this);
		
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		//返回
		case R.id.img_invite_back:
			finish();
			break;
		//发送邀请
		case R.id.btn_invite:
			//判断输入的内容
			String strname = name.getText().toString();
			String strtele = tele.getText().toString();
			// Only empty fields are rejected; input made of spaces passes through.
			if(!"".equals(strname)&&!"".equals(strtele)){
				// Shown before the request starts; the response handler dismisses it.
				dialog = ProgressDialog.show(this, null, "正在发送邀请...");
				//获得num
				String num=MyApplication.member.getNum();
	        	String url = "http://api.service.example:8080/api/account/sendInviteSMS";
	        	// 参数经 RequestParams 编码后附加到地址上
	        	RequestParams params = new RequestParams();
	        	params.put("userName", strname);
	        	params.put("mobile", strtele);
	        	params.put("memberNum", num);
	        	// Logs the full request URL with its encoded query string.
	        	Log.i("inviteurl", url + "?" + params);
	        	AsyncHttpClient client = new AsyncHttpClient();
	        	client.get(url, params, new MyInviteResponseHandler());	
			}else{
				Toast.makeText(InviteActivity.this, "请输入姓名或密码", Toast.LENGTH_SHORT).show();
			}
			
			break;
		default:
			break;
		}
	}
	
	
	//回调
	class MyInviteResponseHandler extends JsonHttpResponseHandler{
		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			// A failure with a non-JSON body dismisses the dialog without a toast.
			dialog.dismiss();
			super.onFailure(statusCode, headers, responseString, throwable);
		}
		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONObject errorResponse) {
			dialog.dismiss();
			Toast.makeText(InviteActivity.this, "连接服务器失败", Toast.LENGTH_SHORT).show();
			super.onFailure(statusCode, headers, throwable, errorResponse);
		}
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			try {
				Log.i("inviteresponse", response.toString());
				// The message is shown whatever the result code. If it is missing, the
				// JSONException is caught and the dialog is still dismissed below.
				Toast.makeText(InviteActivity.this, response.getString("message"), Toast.LENGTH_SHORT).show();
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			dialog.dismiss();
			super.onSuccess(statusCode, headers, response);
		}
	}

}
