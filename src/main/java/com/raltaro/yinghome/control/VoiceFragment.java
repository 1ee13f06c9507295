/*
 * Shows the voice tab: a horizontal strip of category radio buttons above a ViewPager with one
 * page per first-level category, plus a search entry. onCreateView wires the views, attaches an
 * empty adapter and requests the category list. When the reply arrives, the categories are
 * appended to the adapter and one radio button per category is added, with its index as its id. A
 * page swipe clicks the matching button, and a checked button sets the pager to the same index and
 * scrolls the strip, so button id, page index and list index must stay the same number.
 */
package com.raltaro.yinghome.control;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.raltaro.yinghome.MyApplication;
import com.raltaro.yinghome.R;
import com.raltaro.yinghome.entity.Oneclass;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class VoiceFragment extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener{
	private Context context;
	private View root;
	private RadioGroup radioGroup;
	private RadioButton[] radioButtons;
	private HorizontalScrollView mHorizontalScrollView;
	private ViewPager mViewPager;
	OneClassFragmentPagerAdapter oneClassAdapter;
	OneClassVideoFragment someFragment;
	RelativeLayout rl_search;
	/**
	 * Last page index reported by onPageSelected.
	 */
	int position ;
	public VoiceFragment() {
	}

	/**
	 * The context kept here is replaced by getActivity() in onCreateView.
	 */
	public VoiceFragment(Context context) {
		this.context=context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.main_voice, container, false);  
		context = getActivity();
		rl_search=(RelativeLayout) root.findViewById(R.id.rl_voice_search);
		rl_search.setOnClickListener(this);
		radioGroup=(RadioGroup) root.findViewById(R.id.rg_topvoice);
		mHorizontalScrollView = (HorizontalScrollView) root.findViewById(R.id.hScrollViewvoice);
		mViewPager=(ViewPager) root.findViewById(R.id.viewPagervoice);
		mViewPager.setOnPageChangeListener(this);
		// A null list becomes an empty one, so the pager has zero pages until the category request
		// succeeds.
		oneClassAdapter = new OneClassFragmentPagerAdapter(getChildFragmentManager(), null);
		mViewPager.setAdapter(oneClassAdapter);
		// The request is asynchronous, so toMeddle installs the checked listener before any
		// buttons exist; it fires only once buttons are added and clicked.
		getOneClassList();
		toMeddle();
		super.onCreateView(inflater, container, savedInstanceState);
		return root;
	}



	/**
	 * 一级分类
	 */
	private void getOneClassList(){
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("memberNum", MyApplication.member.getNum());
		// The reply's "message" field is read below as a JSON array of categories.
		params.put("typeId", 1);
		client.post("http://api.voiceapp.example:8080/api/category/getOneClass", params, new JsonHttpResponseHandler(){
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				// On failure only a toast is shown, and the pager stays empty.
				Toast.makeText(getActivity(), "无法连接到服务端", Toast.LENGTH_LONG).show();
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					// getString throws JSONException when "message" is absent; the catch below
					// then leaves the adapter and strip unchanged.
					List<Oneclass> list = JSON.parseArray(response.getString("message"), Oneclass.class);
					oneClassAdapter.append(list);
					oneClassAdapter.notifyDataSetChanged();
					mViewPager.setCurrentItem(0);//设置当前选择项
					radioButtons=new RadioButton[list.size()];
					for(int i=0;i<list.size();i++){
						radioButtons[i]=(RadioButton) LayoutInflater.from(context).inflate(R.layout.item_twoclass_radiobutton, null);
						// The id is the index i, so onCheckedChanged can use checkedId as both the
						// page index and the radioButtons index; the third category gets id 2 and
						// selects page 2.
						radioButtons[i].setId(i);
						radioButtons[i].setText(list.get(i).getName());
						radioButtons[i].setTextColor(Color.parseColor("#FFFFFF"));
						radioGroup.addView(radioButtons[i]);
					}
					if (radioButtons.length > 0) {
						// Clicking the first button checks it, which fires onCheckedChanged and
						// scrolls the strip; an empty list adds no buttons and skips this.
						radioButtons[0].performClick();//初始化完成以后执行单击事件
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * 将栏目中的所有RadioButton调整到横向滚动条中间
	 */

	public void toMeddle() {
		// context must be a MainActivity here; onCreateView sets it from getActivity() before this
		// call.
		Display d =((MainActivity)context).getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高  
        DisplayMetrics dm = new DisplayMetrics(); 
        d.getMetrics(dm);  
        // One fifth of the display width; on a 1080-pixel-wide screen this is 216.
        int screenHalf = (d.getWidth() )/5 ;  
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
            // 根据当前id设置选择状态 
			mViewPager.setCurrentItem(checkedId); // 切换标签页  
			/* 获取当前radiobutton所处滚动条中的位置以及滚动条中的偏移量 */
			int scrollX = mHorizontalScrollView.getScrollX();
			System.out.println("scrollX----->" + scrollX);
			RadioButton rb = radioButtons[checkedId];
			int left = rb.getLeft();
			// Button's left edge relative to the visible part of the strip.
			int leftScreen = left - scrollX;
			// Scrolls so the button's left edge lands screenHalf pixels from the strip's left
			// edge; with scrollX 100, left 500 and screenHalf 216, leftScreen is 400 and the strip
			// scrolls right by 184.
			mHorizontalScrollView.smoothScrollBy(leftScreen - screenHalf, 0);
		}
        });
	}


	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
			this.position=position; 
		// radioButtons stays null until the request succeeds, so earlier swipes only record the
		// position; the click checks the button, whose listener calls setCurrentItem with the page
		// already shown.
		if(radioButtons!=null&&radioButtons.length>0&&radioButtons[position]!=null){
			  radioButtons[position].performClick();
		  }
		
	}
	
	
	public class OneClassFragmentPagerAdapter extends FragmentPagerAdapter {

		private LinkedList<Oneclass> list;
		public OneClassFragmentPagerAdapter(FragmentManager fm,LinkedList<Oneclass> list) {
			super(fm);
			this.list = list == null ? new LinkedList<Oneclass>(): list;
		}

		public void append(List<Oneclass> list) {
			if (this.list == null)
				this.list = new LinkedList<Oneclass>();
			this.list.addAll(list);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object instantiateItem(View container,int position)  
		{  
		  return super.instantiateItem(container,position);   
		} 

		@Override
		public boolean isViewFromObject(View view,Object object)  
		{  
		  return super.isViewFromObject(view,object);   
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter keeps created fragments in the FragmentManager and calls this
			// only when none exists yet for the position.
			return new OneClassVoiceFragment(list.get(position));
		}
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_voice_search:
			Intent i = new Intent();
			// Passes "1" as a string, matching typeId 1 sent with the category request.
			i.putExtra("typeid", "1");
			i.setClass(context, SearchActivity.class);
			context.startActivity(i);
			break;
		default:
			break;
		}
		
	}
	
	
}
