/*
 * Shows the activity_openship screen, whose single button leads on to LoadActivity.
 */
package com.raltaro.yinghome.control;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.raltaro.yinghome.R;

public class OpenshipActivity extends Activity implements View.OnClickListener{
	Button btn_openship;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_openship);
		btn_openship = (Button)findViewById(R.id.btn_openship);
		btn_openship.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this,LoadActivity.class);
		startActivity(intent);
		// Finishing here takes this screen off the back stack, so Back from LoadActivity does not
		// return to it.
		finish();
	}
	
}
