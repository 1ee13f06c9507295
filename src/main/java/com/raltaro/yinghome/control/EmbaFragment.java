/*
 * Shows a grid of videos for one second-level category, chosen from a popup menu, with
 * pull-to-refresh paging. On creation it asks the server for the member's category list, stores it
 * in list, fills the popup adapter with it and loads the first category's videos. The fields list,
 * p (selected category index) and page (next page for pull-up) are shared by the popup, both
 * refresh callbacks and the list response handler. Each video request gets a
 * MyGetListVResponseHandler that either replaces or appends the grid's items, then ends the
 * refresh animation.
 */
package com.raltaro.yinghome.control;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.raltaro.yinghome.MyApplication;
import com.raltaro.yinghome.R;
import com.raltaro.yinghome.entity.EmbaTwoClass;
import com.raltaro.yinghome.entity.VideoItem;
import com.raltaro.yinghome.view.adapter.EmbaSecAdaper;
import com.raltaro.yinghome.view.adapter.VideoGridViewAdapter;
import com.raltaro.yinghome.view.mygridview.MyGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class EmbaFragment extends Fragment implements 
       PullToRefreshBase.OnRefreshListener2<ScrollView>, View.OnClickListener { 
	/**
	 * Replaced by the host activity in onCreateView, so it is valid for toasts and starting
	 * activities only from then on.
	 */
	Context context;
	private View root;
	/**
	 * Stays null until a category response with result 0 arrives; p is an index into it.
	 */
	ArrayList<EmbaTwoClass> list=null;
	private PullToRefreshScrollView refreshScrollView;
	private Button btn_embatwo;
	EmbaSecAdaper secAdaper;
	/**
	 * Page number the next pull-up will request; set to 2 after every full reload, whose request
	 * carries no page parameter.
	 */
	public int page=2;
	private MyGridView thrid;
	private VideoGridViewAdapter videoGridViewAdapter;
	RelativeLayout rl_search;
	
	/**
	 * The framework needs a public no-argument constructor to re-create the fragment; context is
	 * then filled in by onCreateView.
	 */
	public EmbaFragment(){
		
	}
	
	public EmbaFragment(Context context) {
		super();
		this.context=context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		root=inflater.inflate(R.layout.main_emba, container, false);
		context=getActivity();
		
		//实例化下拉刷新组件
		refreshScrollView=(PullToRefreshScrollView) root.findViewById(R.id.emba_list_scrollview);
		//实例化内部组件
		thrid = (MyGridView) root.findViewById(R.id.emba_third);
		
		//设置刷新监听器
		refreshScrollView.setOnRefreshListener(this);
		//创建二级菜单适配器
		secAdaper=new EmbaSecAdaper(context);
		btn_embatwo=(Button) root.findViewById(R.id.btn_embatwo);
		btn_embatwo.setOnClickListener(this);
		rl_search = (RelativeLayout) root.findViewById(R.id.rl_emba_search);
		rl_search.setOnClickListener(this);
		//查询二级分类列表
		String url="http://api.videoschool.example:8080/api/category/getEmbaTwoClassList";
		RequestParams params=new RequestParams();
		params.put("memberNum", MyApplication.member.getNum());
		AsyncHttpClient client=new AsyncHttpClient();
		client.post(url, params, new MyEmbaTwoResponseHandler());
		
		// The adapter starts empty and is attached to the grid only when a video list response
		// arrives.
		videoGridViewAdapter = new VideoGridViewAdapter(getActivity(),null) {
			
			@Override
			public void onItemClick(int position ,View v) {
				
				VideoItem videoItem = videoGridViewAdapter.getItem(position);
				switch (v.getId()) {
					// Tapping the video image opens VideoSecActivity for that item's num.
					case R.id.mv_img_video1:
						
						Intent intent = new Intent(EmbaFragment.this.context, VideoSecActivity.class);
						intent.putExtra("videoNum", videoItem.getNum());
						EmbaFragment.this.context.startActivity(intent);
						
						break;
					// Tapping the like icon posts this member and video to the server; the grid is
					// updated only after a reply.
					case R.id.mv_main_bimg_1:
						
						AsyncHttpClient client = new AsyncHttpClient();
			    		
						RequestParams params = new RequestParams();
						params.add("memberNum", MyApplication.member.getNum());
						params.add("videoNum", videoItem.getNum());
						client.post("http://api.videoschool.example:8080/api/video/addUp", params, new JsonHttpResponseHandler("UTF-8"){
							
							@Override
							public void onFailure(int statusCode, Header[] headers, Throwable throwable,
									JSONObject errorResponse) {
								super.onFailure(statusCode, headers, throwable, errorResponse);
								Toast.makeText(EmbaFragment.this.context, "服务器繁忙，请稍后再试", Toast.LENGTH_SHORT).show();
							}
							@Override
							public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
								
								try {
									// Result 1 means the server refused, and its message is shown;
									// any other result bumps the on-screen count.
									if(response.getInt("result") == 1){
										
										Toast.makeText(EmbaFragment.this.context, response.getString("message"), Toast.LENGTH_SHORT).show();
									}else{

										// The child at the same position is taken as the tapped
										// cell, and its count text must parse as an integer, for
										// example "5" becomes "6".
										TextView textView = (TextView)thrid.getChildAt(position).findViewById(R.id.mv_main_btv_1);
						    			textView.setText(Integer.parseInt(textView.getText().toString()) + 1 + "");
						    			ImageView imageView = (ImageView)thrid.getChildAt(position).findViewById(R.id.mv_main_bimg_1);
						    			imageView.setImageResource(R.drawable.main_b3y);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
						
						break;
				
					default:
						break;
				}
			}
		};
		super.onCreateView(inflater, container, savedInstanceState);
		return root;
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		String url="http://api.videoschool.example:8080/api/video/list";
		AsyncHttpClient client=new AsyncHttpClient();
		RequestParams params=new  RequestParams();
		params.put("memberNum", MyApplication.member.getNum());
		
		// Without categories there is no twoclassId to send, so the refresh spinner is stopped
		// right away.
		if(list==null||list.size()==0){
			Toast.makeText(context, "暂无数据", Toast.LENGTH_SHORT).show();
			refreshScrollView.onRefreshComplete();
		}else{
		// A pull-down replaces the grid with the first page, so paging restarts from 2.
		page=2;
		// p is the category last picked in the popup, or 0 after the initial load.
		params.put("twoclassId", list.get(p).getTowclassId());
		System.out.println("11111级菜单的数据"+list.get(p).getTowclassId());
		params.put("pagesize",8);
		client.post(url, params, new MyGetListVResponseHandler(true));
		}
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		String url="http://api.videoschool.example:8080/api/video/list";
		AsyncHttpClient client=new AsyncHttpClient();
		RequestParams params=new  RequestParams();
		params.put("memberNum", MyApplication.member.getNum());
		if(list==null||list.size()==0){
			Toast.makeText(context, "暂无数据", Toast.LENGTH_SHORT).show();
			refreshScrollView.onRefreshComplete();
		}else{
			
		params.put("twoclassId", list.get(p).getTowclassId());
		System.out.println("11111级菜单的数据"+list.get(p).getTowclassId());
		// Sends the current page and then advances it; the handler steps it back if the request
		// fails or returns nothing, so that page is asked for again. Example: page 2 is sent, page
		// becomes 3, an empty reply sets it back to 2.
		params.put("page",page);
		params.put("pagesize",8);
		client.post(url, params, new MyGetListVResponseHandler(false));
		page++;
		}
	}
	  public PopupWindow popupWindow;
	public GridView gridView;
	/**
	 * The new window shows itself from its constructor; keeping it in popupWindow lets
	 * dismispopmenu close it.
	 */
	public void showpopmenu(View v){		
		popupWindow = new menuPopupWindows(context,v);
	}
	/**
	 * 
	 * 取消二级菜单的显示
	 */
    public void dismispopmenu(){
    	if(popupWindow!=null){
    		popupWindow.dismiss();
    	}
    }
    /**
     * Full-screen dropdown that animates in and lists the categories from secAdaper.
     */
    public class menuPopupWindows extends PopupWindow{
		public menuPopupWindows(Context mContext, View parent) {
			View view=View.inflate(mContext, R.layout.embapopwindow, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext,R.anim.fade_ins));
			LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.embapopwindow);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,R.anim.push_bottom_in_2));
			setWidth(ViewGroup.LayoutParams.FILL_PARENT);
	        setHeight(ViewGroup.LayoutParams.FILL_PARENT);
	        // Each tap on a category marks it checked, loads its videos and closes the popup.
	        setBackgroundDrawable(new BitmapDrawable());
	        setFocusable(true);
	        setContentView(view);
	        showAsDropDown(parent);
	        update();
	        gridView=(GridView) view.findViewById(R.id.secondmenu);
	        gridView.setAdapter(secAdaper);
	        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					gridView.setItemChecked(position, true);
					initData(position);
					dismispopmenu();
				}
	        	
			});
		}
    	
    }
   /**
    * Index into list of the selected category, read by both refresh callbacks.
    */
   int p;
	private void initData(int position) {
		String url="http://api.videoschool.example:8080/api/video/list";
		AsyncHttpClient client=new AsyncHttpClient();
		RequestParams params=new  RequestParams();
		params.put("memberNum", MyApplication.member.getNum());
		// p and page are recorded before the null check, so a later refresh uses this index even
		// if list is still null here.
		p=position;
		page=2;
		if(list==null){
		}else{
		params.put("twoclassId", list.get(position).getTowclassId());
		System.out.println("二级菜单的数据"+list.get(position).getTowclassId());
		// The grid is emptied before the request, and the handler is told to replace rather than
		// append.
		videoGridViewAdapter.clearAlldata();
		params.put("pagesize",8);
		client.post(url, params, new MyGetListVResponseHandler(true));
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the search screen with a typeid of "0".
		case R.id.rl_emba_search:
			
			Intent intent = new Intent();
			intent.putExtra("typeid", "0");
			intent.setClass(context, SearchActivity.class);
			context.startActivity(intent);
			
			break;
		case R.id.btn_embatwo:
			// The popup is only offered once categories have loaded.
			if(list==null||list.size()==0){
			 Toast.makeText(context, "暂无分类信息", Toast.LENGTH_SHORT).show();
			}else{
			 showpopmenu(btn_embatwo);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 二级分类列表请求回调
	 */
	class MyEmbaTwoResponseHandler extends JsonHttpResponseHandler{
		

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString,
				Throwable throwable) {
			super.onFailure(statusCode, headers, responseString, throwable);
		}
		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable,
				JSONObject errorResponse) {
			 Toast.makeText(context, "连接服务器失败", Toast.LENGTH_SHORT).show();
			super.onFailure(statusCode, headers, throwable, errorResponse);
		}

		/**
		 * Only result 0 replaces list; otherwise list keeps its earlier value, which is null on
		 * first load and leads to the no-data toast.
		 */
		@Override
		public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
			try {
				int result=response.getInt("result");
				if(result==0){
			  list=(ArrayList<EmbaTwoClass>) JSON.parseArray(response.getString("message"),EmbaTwoClass.class);
				}
				if(list==null||list.size()==0){
					Toast.makeText(context, "暂无数据", Toast.LENGTH_SHORT).show();
				}else{
					// Fills the popup adapter without clearing it, then loads the first category's
					// videos.
					secAdaper.addendData(list, false);
					initData(0);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			super.onSuccess(statusCode, headers, response);
		}
	}
	
	
	/**
	 * Handles a video list reply; clearList chooses between replacing the grid (reload, category
	 * change) and appending a page (pull-up).
	 */
	class MyGetListVResponseHandler extends JsonHttpResponseHandler{

		private boolean clearList;

		public MyGetListVResponseHandler(boolean clearList) {
			super();
			this.clearList = clearList;
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString,
				Throwable throwable) {					
			super.onFailure(statusCode, headers, responseString, throwable);
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable,
				JSONObject errorResponse) {			
			Toast.makeText(context, "连接服务器失败", Toast.LENGTH_SHORT).show();
			// Only pull-up advances page, so only an append request has a page step to undo.
			if(!clearList){
				page--;
			}
			refreshScrollView.onRefreshComplete();
			super.onFailure(statusCode, headers, throwable, errorResponse);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
			try {				
				List<VideoItem> videoList = JSON.parseArray(response.getString("message"), VideoItem.class);
				
				// A reload always goes through, even with zero items, so an empty category empties
				// the grid; an empty append means the last page was passed.
				if(clearList || videoList.size() > 0){
					
					videoGridViewAdapter.append(videoList, clearList);
					Log.i("videoList",videoList.toString());
					thrid.setAdapter(videoGridViewAdapter);
				}
				else{
					Toast.makeText(context, "无更多数据", Toast.LENGTH_SHORT).show();
					page--;
				}
				videoGridViewAdapter.notifyDataSetChanged();	
				refreshScrollView.onRefreshComplete();
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(context, "JSONException  line 132", Toast.LENGTH_SHORT).show();
			}
			
			super.onSuccess(statusCode, headers, response);
		}
	}

	
	
	
}
