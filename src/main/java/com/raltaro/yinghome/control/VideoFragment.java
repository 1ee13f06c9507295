/*
 * Shows first-level video categories as a row of radio buttons above a ViewPager with one
 * OneClassVideoFragment per category. getOneClassList fetches the categories, feeds them to the
 * adapter and creates one button per category whose id equals its page index; checking a button
 * switches the page and scrolls the row, and selecting a page by swipe clicks the matching button.
 * The adapter records the page on screen in currentFragment so the second-level button can open
 * that page's popup.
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
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

/**
 * 视频栏目: 上方一级分类标签, 下方每个分类一页 (同 VoiceFragment)
 */
@SuppressLint("InflateParams")
public class VideoFragment extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener{
	private Context context;
	private View root;
	private RadioGroup radioGroup;
	/**
	 * Index i holds the button for page i, and each button's view id is also i; both listeners
	 * rely on this.
	 */
	private RadioButton[] radioButtons;
	private HorizontalScrollView mHorizontalScrollView;
	private ViewPager mViewPager;
	OneClassFragmentPagerAdapter oneClassAdapter;
	// 当前页, 二级分类弹窗由它显示
	OneClassVideoFragment currentFragment;
	RelativeLayout rl_search;
	Button btn_videotwo;

	public VideoFragment() {
	}

	/**
	 * The stored context is replaced by getActivity() in onCreateView.
	 */
	public VideoFragment(Context context) {
		this.context=context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.main_video, container, false);
		// Here the context must be MainActivity, as toMeddle casts it.
		context = getActivity();
		rl_search=(RelativeLayout) root.findViewById(R.id.rl_video_search);
		rl_search.setOnClickListener(this);
		btn_videotwo=(Button) root.findViewById(R.id.btn_videotwo);
		btn_videotwo.setOnClickListener(this);
		radioGroup=(RadioGroup) root.findViewById(R.id.rg_topvideo);
		mHorizontalScrollView = (HorizontalScrollView) root.findViewById(R.id.hScrollViewvideo);
		mViewPager=(ViewPager) root.findViewById(R.id.viewPagervideo);
		mViewPager.setOnPageChangeListener(this);
		// The child fragment manager holds the per-category pages; BaseFragment clears it on
		// detach so a new one is created when this fragment is attached again.
		oneClassAdapter = new OneClassFragmentPagerAdapter(getChildFragmentManager());
		mViewPager.setAdapter(oneClassAdapter);
		getOneClassList();
		toMeddle();
		return root;
	}

	/**
	 * 一级分类
	 */
	private void getOneClassList(){
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("memberNum", MyApplication.member.getNum());
		// The search entry passes the same type value "0" to SearchActivity.
		params.put("typeId", 0);
		client.post("http://api.videoschool.example:8080/api/category/getOneClass", params, new JsonHttpResponseHandler(){
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				Toast.makeText(getActivity(), "无法连接到服务端", Toast.LENGTH_LONG).show();
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					List<Oneclass> list = JSON.parseArray(response.getString("message"), Oneclass.class);
					// Categories are appended, so the page count grows with each successful reply.
					oneClassAdapter.append(list);
					oneClassAdapter.notifyDataSetChanged();
					mViewPager.setCurrentItem(0);//设置当前选择项
					radioButtons=new RadioButton[list.size()];
					for(int i=0;i<list.size();i++){
						radioButtons[i]=(RadioButton) LayoutInflater.from(context).inflate(R.layout.item_twoclass_radiobutton, null);
						// Page index doubles as view id so onCheckedChanged can use checkedId
						// directly as an index.
						radioButtons[i].setId(i);
						radioButtons[i].setText(list.get(i).getName());
						radioButtons[i].setTextColor(Color.parseColor("#FFFFFF"));
						radioGroup.addView(radioButtons[i]);
					}
					// An empty list adds no buttons and checks nothing.
					if (radioButtons.length > 0) {
						radioButtons[0].performClick();//初始化完成以后执行单击事件
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 将栏目中选中的RadioButton调整到横向滚动条中间
	 */
	public void toMeddle() {
		Display d =((MainActivity)context).getWindowManager().getDefaultDisplay();
		// With a 1080 px display this is 216; a button at left 900 with scrollX 300 sits 600 px
		// in, so the row scrolls by 384 and the button ends 216 px from the left edge.
		final int screenHalf = d.getWidth()/5;
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// When the change came from a swipe the pager is already on this page, so this
				// call changes nothing.
				mViewPager.setCurrentItem(checkedId); // 切换标签页
				int scrollX = mHorizontalScrollView.getScrollX();
				int leftScreen = radioButtons[checkedId].getLeft() - scrollX;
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

	/**
	 * A RadioButton that is already checked stays checked on click and fires no change, so this
	 * and onCheckedChanged do not keep triggering each other.
	 */
	@Override
	public void onPageSelected(int position) {
		if(radioButtons!=null&&radioButtons.length>0&&radioButtons[position]!=null){
			radioButtons[position].performClick();
		}
	}

	public class OneClassFragmentPagerAdapter extends FragmentPagerAdapter {

		/**
		 * Page order follows the order of the appended categories.
		 */
		private LinkedList<Oneclass> list = new LinkedList<Oneclass>();

		public OneClassFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		public void append(List<Oneclass> list) {
			this.list.addAll(list);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		/**
		 * The pager adapter calls this only when no fragment exists yet for the position, so a
		 * page keeps its fragment while it stays in the manager.
		 */
		@Override
		public Fragment getItem(int position) {
			return new OneClassVideoFragment(list.get(position));
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			super.setPrimaryItem(container, position, object);
			// The pager passes the page it treats as current here, so currentFragment stays null
			// until a page has been shown.
			currentFragment = (OneClassVideoFragment) object;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_video_search:
			Intent i = new Intent();
			i.putExtra("typeid", "0");
			i.setClass(context, SearchActivity.class);
			context.startActivity(i);
			break;
		case R.id.btn_videotwo:
			// Before any category page has been shown there is no fragment to open the popup from.
			if(currentFragment==null){
				Toast.makeText(context, "暂无分类信息", Toast.LENGTH_SHORT).show();
			}else{
				currentFragment.showpopmenu(btn_videotwo);
			}
			break;
		default:
			break;
		}
	}
}
