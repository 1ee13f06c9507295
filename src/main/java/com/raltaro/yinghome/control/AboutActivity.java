/*
 * Shows a static about screen whose back image closes the activity.
 */
package com.raltaro.yinghome.control;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.raltaro.yinghome.R;

/**
 * 关于界面
 */
public class AboutActivity extends Activity implements View.OnClickListener {
	ImageView back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		back = (ImageView) findViewById(R.id.img_about_back);
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the back image is registered with this listener, so other ids fall through.
		case R.id.img_about_back:
			finish();
			break;
		default:
			break;
		}
	}
}
