/*
 * Screen with a back image and a ListView filled through a VoiceEssAdapter from the list built in
 * onCreate.
 */
package com.raltaro.yinghome.control;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.raltaro.yinghome.R;
import com.raltaro.yinghome.entity.MyVoice;
import com.raltaro.yinghome.view.adapter.VoiceEssAdapter;

import java.util.ArrayList;

public class EssActivity extends Activity implements View.OnClickListener {
	ListView lv_ess;
	ArrayList<MyVoice> list;
	ImageView back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ess);
		lv_ess = (ListView)findViewById(R.id.lv_ess);
		back = (ImageView)findViewById(R.id.img_ess_back);
		back.setOnClickListener(this);
		list = new ArrayList<MyVoice>();
		for(int i= 0;i < 10;i++){
		}
		VoiceEssAdapter adapter = new VoiceEssAdapter(this);
		adapter.addendData(list, true);
		lv_ess.setAdapter(adapter);
	}
	@Override
	public void onClick(View v) {
		finish();
	}

}
