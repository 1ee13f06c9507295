/*
 * Creates a sub-account for the logged-in admin: it collects mobile, name, job, password and a
 * grade, checks them, and posts them together with the admin's number to the add-member endpoint.
 * It reads the shared MyApplication.member to show how many accounts remain and a balance of that
 * count times 500, and it updates that same object when the server accepts the new account. A
 * press on affirm runs getParameter, then the checks, then an AsyncHttpClient post whose answer
 * goes to MyAccResponseHandler. That handler opens AccountSucActivity with a message and button
 * label and closes this screen. The affirm button is disabled and a progress dialog shown before
 * the checks, and every branch that stops the flow turns both back.
 */
package com.raltaro.yinghome.control;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltaro.yinghome.MyApplication;
import com.raltaro.yinghome.R;
import com.raltaro.yinghome.common.CommonUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountActivity extends Activity implements View.OnClickListener{
	
	CheckBox cb_h;
	CheckBox cb_n;
	LinearLayout acc_h;
	LinearLayout acc_n;
	EditText edit_tele;
	EditText edit_name;
	EditText edit_post;
	EditText edit_pwd;
	TextView tv_account_show;
	TextView tv_account_show2;
	Button affirm;
	/**
	 * 2 while cb_h is the chosen box, 1 while cb_n is; it is sent as the grade of the new account.
	 */
	int gradeId;
	String adminNum;
	ImageView back;
	String mobile;
	String name;
	String job;
	String password;
	ProgressDialog dialog;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account);
		// Must run before the lines below, which use cb_h and cb_n that initial looks up.
		initial();
		
		tv_account_show=(TextView)findViewById(R.id.tv_account_show);
		tv_account_show.setText("您可分配的账号剩余"+MyApplication.member.getRemainUsercount()+"个");
		tv_account_show2=(TextView)findViewById(R.id.tv_account_show2);
		// Derived from the remaining count, not from the stored balance: 3 remaining accounts
		// shows 1500.
		tv_account_show2.setText("当前账户余额为"+MyApplication.member.getRemainUsercount()*500+"元");
		
		// Read once here, so it is the admin number of the member that was logged in when the
		// screen opened.
		adminNum=MyApplication.member.getNum();
		
		// Starts with cb_h checked, which matches the default gradeId of 2.
		cb_h.setChecked(true);
		cb_n.setChecked(false);
		gradeId = 2;
		
		// Reacts only to becoming checked. Unchecking the other box fires that box's listener with
		// false, which does nothing, so the two never loop. Tapping a checked box to uncheck it
		// leaves gradeId at its last value.
		cb_h.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					gradeId = 2;
					cb_n.setChecked(false);
				}
			}
		});
		cb_n.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					gradeId = 1;
					cb_h.setChecked(false);
				}
			}
		});
	}
	
	public void initial(){
		affirm = (Button) this.findViewById(R.id.btn_account_affirm);
		back = (ImageView) this.findViewById(R.id.img_account_back);
		back.setOnClickListener(this);
		affirm.setOnClickListener(this);
		
		edit_tele = (EditText) findViewById(R.id.edit_tele);
		edit_name = (EditText) findViewById(R.id.edit_name);
		edit_post = (EditText) findViewById(R.id.edit_post);
		edit_pwd = (EditText) findViewById(R.id.edit_pwd);
		
		cb_h = (CheckBox) findViewById(R.id.cb_h);
		cb_n = (CheckBox) findViewById(R.id.cb_n);
		acc_h = (LinearLayout) findViewById(R.id.acc_h);
		acc_n = (LinearLayout) findViewById(R.id.acc_n);
		// The rows are clickable too. Their clicks only check the box, and the box listeners then
		// set gradeId and clear the other box.
		acc_h.setOnClickListener(this);
		acc_n.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_account_back:
			finish();
			break;
		case R.id.acc_h:
			cb_h.setChecked(true);
			break;
		case R.id.acc_n:
			cb_n.setChecked(true);
			break;
		case R.id.btn_account_affirm:
			// The dialog and the disabled button come before validation. Each rejecting branch
			// below must dismiss and re-enable them, or the screen stays blocked.
			dialog = ProgressDialog.show(this, null, "正在分配...");
			affirm.setClickable(false);
			affirm.setBackgroundResource(R.drawable.btn_noclick);
			getParameter();
			// Rejects only fields that are exactly empty. Spaces are not trimmed, so " " passes.
			if(!"".equals(mobile)&& !"".equals(name)&& !"".equals(job)&& !"".equals(password)){
				// Counts characters, so "abc123" is accepted and "abc12" is rejected.
				if(password.length()>=6){
					if (CommonUtil.checkPhoneNum(mobile)) {
						String url = "http://api.service.example:8080/api/account/addMember";
						RequestParams params = new RequestParams();
						params.put("mobile", mobile);
						params.put("name", name);
						params.put("gradeId", gradeId);
						params.put("job", job);
						params.put("password", password);
						params.put("adminNum", adminNum);

						AsyncHttpClient client = new AsyncHttpClient();

						client.post(url, params, new MyAccResponseHandler());
					}else{
						affirm.setClickable(true);
						affirm.setBackgroundResource(R.drawable.btnshape);
						dialog.dismiss();
						Toast.makeText(this, "手机号不正确", Toast.LENGTH_SHORT).show();
					}
				}else{
					affirm.setClickable(true);
					affirm.setBackgroundResource(R.drawable.btnshape);
					dialog.dismiss();
					Toast.makeText(this, "密码最少6位", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(this, "请正确输入", Toast.LENGTH_SHORT).show();
				affirm.setClickable(true);
				affirm.setBackgroundResource(R.drawable.btnshape);
				dialog.dismiss();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Copies the four text fields into the String fields that onClick checks and sends.
	 */
	public void getParameter(){
		mobile = edit_tele.getText().toString();
		name = edit_name.getText().toString();
		job = edit_post.getText().toString();
		password = edit_pwd.getText().toString();				
		Log.i("mobile", mobile);
		Log.i("name", name);
		Log.i("Job", job);
	}
	
	class MyAccResponseHandler extends JsonHttpResponseHandler{
		/**
		 * Called when the body is not JSON. It only restores the button and dialog and shows no
		 * message.
		 */
		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			
			affirm.setClickable(true);
			affirm.setBackgroundResource(R.drawable.btnshape);
			
			dialog.dismiss();
			
			super.onFailure(statusCode, headers, responseString, throwable);
		}

		/**
		 * Called when the failure body is JSON. It also tells the user the connection failed.
		 */
		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONObject errorResponse) {
			
			Toast.makeText(AccountActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
			
			affirm.setClickable(true);
			affirm.setBackgroundResource(R.drawable.btnshape);
			
			dialog.dismiss();
			super.onFailure(statusCode, headers, throwable, errorResponse);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			try {
				// 1 means the server refused and 0 means the account was added. Any other value
				// leaves message and btntext null but still opens the result screen.
				int result = response.getInt("result");
				String message = null;
				String btntext = null;
				if(result==1){
					message="分配失败，"+response.getString("message");
					btntext = "返回";
				}else if(result==0){
					// Lowers the shared remaining count locally, so the next AccountActivity shows
					// one fewer account and a balance 500 lower.
					MyApplication.member.setRemainUsercount(MyApplication.member.getRemainUsercount()-1);
					message="分配成功，当前账户余额为"+response.getString("message")+"元";
					btntext = "继续分配";
					// The success message is also read as a number for the balance. If it is not
					// numeric, the JSONException is caught below after the count has already been
					// lowered.
					MyApplication.member.setAccount(response.getDouble("message"));
				}
				Intent intent = new Intent();
				
				intent.putExtra("message", message);
				// AccountSucActivity compares this label with its own literal to decide whether to
				// reopen this screen.
				intent.putExtra("btntext", btntext);
				
				dialog.dismiss();
				intent.setClass(AccountActivity.this, AccountSucActivity.class);
				startActivity(intent);
				
				// Finishes so that "continue" in AccountSucActivity starts a fresh instance with
				// cleared fields.
				AccountActivity.this.finish();
				
				
			} catch (JSONException e) {
				e.printStackTrace();
				affirm.setClickable(true);
				affirm.setBackgroundResource(R.drawable.btnshape);
				dialog.dismiss();
			}
			
			super.onSuccess(statusCode, headers, response);
		}
		
		
		
	}
}
