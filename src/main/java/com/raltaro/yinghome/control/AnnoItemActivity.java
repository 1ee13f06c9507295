/*
 * Displays one announcement received as the serializable "anno" extra, filling the title, an
 * indented body and the date, and closes when the back image is tapped.
 */
package com.raltaro.yinghome.control;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltaro.yinghome.R;
import com.raltaro.yinghome.entity.Anno;

public class AnnoItemActivity extends Activity implements View.OnClickListener{
	TextView title;
	TextView author;
	TextView content;
	TextView date;
	ImageView back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.announcement);
		title = (TextView) findViewById(R.id.tv_announcement_title);
		author = (TextView) findViewById(R.id.tv_announcement_author);
		content = (TextView) findViewById(R.id.tv_announcement_content);
		date = (TextView) findViewById(R.id.tv_announcement_date);
		back = (ImageView) findViewById(R.id.img_annoitem_back);
		back.setOnClickListener(this);
		// The screen expects this extra; the list screen always puts it under the key "anno".
		Anno anno = (Anno) getIntent().getSerializableExtra("anno");
		title.setText(anno.getTitle());
		// Two full-width spaces are prefixed to indent the body's first line.
		content.setText("　　"+anno.getContent());
		date.setText(anno.getDate());
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_annoitem_back:
				AnnoItemActivity.this.finish();
				break;
	
			default:
				break;
		}
	}
}
