/*
 * Shows the result of an account allocation, using the message and button label sent by
 * AccountActivity. A press on the button reopens AccountActivity only when the label is the
 * success label, and it always closes this screen.
 */
package com.raltaro.yinghome.control;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltaro.yinghome.R;

public class AccountSucActivity extends Activity implements View.OnClickListener{
	
	Button cuntinue_acc;
	ImageView back;
	String message;
	String btntext;
	TextView tv_cun_acc;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cuntinue_acc);
		initial();	
		
		Intent intent = getIntent();
		message = intent.getStringExtra("message");
		btntext = intent.getStringExtra("btntext");
		
		cuntinue_acc.setText(btntext);
		tv_cun_acc.setText(message);
	}
	
	public void initial(){
		cuntinue_acc = (Button) findViewById(R.id.btn_cuntinue_acc);
		cuntinue_acc.setOnClickListener(this);
		tv_cun_acc = (TextView) findViewById(R.id.tv_cun_acc);
		back = (ImageView) findViewById(R.id.img_contnue_back);
		back.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_contnue_back:
			finish();
			break;
		case R.id.btn_cuntinue_acc:
			// Must match the exact btntext that AccountActivity sets on success. Changing one
			// literal without the other stops "continue" from reopening the form.
			if("继续分配".equals(((Button)v).getText())){
				startActivity(new Intent(this, AccountActivity.class));
			}
			finish();
			break;
		default:
			break;
		}
	}
}
