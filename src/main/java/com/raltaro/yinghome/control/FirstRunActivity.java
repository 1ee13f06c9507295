/*
 * Intro screen that pages through three inflated lead layouts in a ViewPager.
 */
package com.raltaro.yinghome.control;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.raltaro.yinghome.R;
import com.raltaro.yinghome.view.adapter.FirstRunPageAdapter;

import java.util.ArrayList;
import java.util.List;

public class FirstRunActivity extends Activity implements View.OnClickListener{
List<View> listViews=null;
ViewPager pager=null;
Button btn_goin;

	/**
	 * The lead pages are inflated with no parent because the pager adapter attaches them itself;
	 * the lint warning about a null root is suppressed for that reason.
	 */
	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_first_run);
		
		listViews=new ArrayList<View>();
		pager=(ViewPager) findViewById(R.id.viewpager);
		
		View lead_1 = LayoutInflater.from(this).inflate(R.layout.lead_1, null);
		View lead_2 = LayoutInflater.from(this).inflate(R.layout.lead_2, null);
		View lead_3 = LayoutInflater.from(this).inflate(R.layout.lead_3, null);
		
		// Only the third page carries the enter button, so the user must swipe to the end to
		// leave.
		btn_goin=(Button) lead_3.findViewById(R.id.btn_goin);
		btn_goin.setOnClickListener(this);
		
		listViews.add(lead_1);
		listViews.add(lead_2);
		listViews.add(lead_3);

		FirstRunPageAdapter adapter=new FirstRunPageAdapter(listViews);
		pager.setAdapter(adapter);
	}
	@Override
	public void onClick(View v) {
		// Finishing after starting LoadActivity removes this screen from the back stack, so Back
		// does not return to the intro.
		startActivity(new Intent(this,LoadActivity.class));
		finish();
	}
}
