/*
 * Adds the member's company details. The five form fields are read, the phone and email are
 * checked with CommonUtil, and they are posted with the member number from the "Winner"
 * preferences. On success the server's message holds the updated member as JSON. It is parsed with
 * fastjson and replaces MyApplication.member, which other screens read, and then the screen
 * closes. Name, address and contact are sent without any check.
 */
package com.raltaro.yinghome.control;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.raltaro.yinghome.MyApplication;
import com.raltaro.yinghome.R;
import com.raltaro.yinghome.common.CommonUtil;
import com.raltaro.yinghome.entity.Member;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class AddCompanyActivity extends Activity implements View.OnClickListener {
	
	EditText edit_company_name;
	EditText edit_company_address;
	EditText edit_company_contact;
	EditText edit_company_tele;
	EditText edit_company_mail;
	String name;
	String address;
	String contact;
	String tele;
	String mail;
	ProgressDialog dialog;
	
	ImageView img_addComp_back;
	TextView tv_addComp_finish;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_company);
		initial();
	}
	
	private void initial() {
		edit_company_name = (EditText) findViewById(R.id.edit_company_name);
		edit_company_address = (EditText) findViewById(R.id.edit_company_address);
		edit_company_contact = (EditText) findViewById(R.id.edit_company_contact);
		edit_company_tele = (EditText) findViewById(R.id.edit_company_tele);
		edit_company_mail = (EditText) findViewById(R.id.edit_company_email);
		img_addComp_back = (ImageView) findViewById(R.id.img_addComp_back);
		tv_addComp_finish = (TextView) findViewById(R.id.tv_addComp_finish);
		img_addComp_back.setOnClickListener(this);
		tv_addComp_finish.setOnClickListener(this);
	}
	
	private void getStr(){
		name = edit_company_name.getText().toString();
		address = edit_company_address.getText().toString();
		contact = edit_company_contact.getText().toString();
		tele = edit_company_tele.getText().toString();
		mail = edit_company_mail.getText().toString();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_addComp_back:
			finish();
			break;
		case R.id.tv_addComp_finish:
			// Refreshes the String fields from the form, so the values checked and sent are the
			// current ones.
			getStr();
			
			String memberNum = getSharedPreferences("Winner", MODE_PRIVATE).getString("num","");
			
			// The phone is checked before the email, so a form with both wrong reports only the
			// phone.
			if(CommonUtil.checkPhoneNum(tele)){
				if(CommonUtil.isEmail(mail)){
					String url = "http://api.service.example:8080/api/company/addInfo";
					
					RequestParams params = new RequestParams();
					
					params.put("memberNum", memberNum);
					params.put("companyName", name);
					params.put("address", address);
					params.put("contact", contact);
					params.put("phone", tele);
					params.put("email", mail);
					
					AsyncHttpClient client = new AsyncHttpClient();
					
					client.post(url, params, new MyResponseHandler());
					
					// The dialog appears only on the path that posts. Validation failures show a
					// toast and leave the form open.
					dialog = ProgressDialog.show(this, null, "正在提交数据...");
				}else{
					Toast.makeText(this, "邮箱格式不正确", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	
	
	class MyResponseHandler extends JsonHttpResponseHandler{

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			
			// Non-JSON failure: it only dismisses the dialog, without telling the user.
			dialog.dismiss();
			
			super.onFailure(statusCode, headers, responseString, throwable);
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONObject errorResponse) {
			Toast.makeText(AddCompanyActivity.this, "连接服务器失败", Toast.LENGTH_SHORT).show();
			
			dialog.dismiss();
			
			super.onFailure(statusCode, headers, throwable, errorResponse);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			try {
				int result = response.getInt("result");
				
				// 0 carries the updated member as a JSON string in "message". 1 carries an error
				// text that is shown as a toast.
				if(result==0){
					String msg = response.getString("message");
					Member member = JSON.parseObject(msg, Member.class);
					// Replaces the whole shared member object rather than changing fields, so
					// screens that read MyApplication.member later see the server's copy.
					MyApplication.member = member;
					// Finishing here does not stop this method: the dismiss below still runs
					// before the activity goes away.
					AddCompanyActivity.this.finish();
				}else if(result==1){
					Toast.makeText(AddCompanyActivity.this, response.getString("message"), Toast.LENGTH_SHORT).show();
				}
				dialog.dismiss();
			} catch (JSONException e) {
				e.printStackTrace();
				// A missing or mistyped field lands here. It only dismisses the dialog and leaves
				// the form open for another try.
				dialog.dismiss();
			}
			super.onSuccess(statusCode, headers, response);
		}
		
	}
}
