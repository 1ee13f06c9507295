/*
 * Lists the videos of one first-level class in a pull-to-refresh grid, with a popup of
 * second-level classes that narrows the list. On creation it reads the Oneclass from the arguments
 * and asks for the second-level classes, whose reply reaches mHandler as message 1. It builds the
 * video adapter, whose clicks open a video or post a like, and one second later starts a pull-down
 * load. Pull-down reloads the whole class, picking a subclass in the popup runs initData, and
 * pull-up asks for the next page by secPosition. The page counter is shared by requests and
 * MyGetListVResponseHandler: it is raised on each pull-up and lowered again when that page fails
 * or comes back empty.
 */
package com.raltaro.yinghome.control;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.raltaro.yinghome.MyApplication;
import com.raltaro.yinghome.R;
import com.raltaro.yinghome.entity.Oneclass;
import com.raltaro.yinghome.entity.VideoItem;
import com.raltaro.yinghome.entity.VideoSecMenuEntity;
import com.raltaro.yinghome.utils.Utils;
import com.raltaro.yinghome.view.adapter.VideoGridViewAdapter;
import com.raltaro.yinghome.view.adapter.VideoSecMenuGridViewAdaapter;
import com.raltaro.yinghome.view.mygridview.MyGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class OneClassVideoFragment  extends Fragment implements PullToRefreshBase.OnRefreshListener2<ScrollView> {
	private MyGridView thrid;

	private PullToRefreshScrollView refreshScrollView;

	private View root;
	/**
	 * Holds the page number that the next pull-up will request.
	 */
	public int page=2;
	// 选中的二级类, -1 时列出整个一级类
	private int secPosition = -1;

	private VideoGridViewAdapter videoGridViewAdapter;

	/**
	 * 二级类菜单的gridview
	 */
	public GridView gridView;
	public PopupWindow popupWindow;
	private Oneclass oneclass;
	private VideoSecMenuGridViewAdaapter gridViewAdapter;
	//获得到的二级类菜单列表
	private List<VideoSecMenuEntity> secList;

	private Context context;

	public OneClassVideoFragment() {
	}

	/**
	 * The class is also stored in the arguments, so onCreateView reads it from there, and a
	 * fragment rebuilt through the empty constructor still has it.
	 */
	public OneClassVideoFragment(Oneclass oneclass) {
		super();
		this.oneclass = oneclass;
		setArguments(new Bundle());
		getArguments().putSerializable("oneclass", oneclass);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		root=inflater.inflate(R.layout.video_item_list, container, false);

		context=getActivity();
		oneclass = (Oneclass) getArguments().getSerializable("oneclass");

		refreshScrollView = (PullToRefreshScrollView) root.findViewById(R.id.video_list_scrollview);

		thrid = (MyGridView) root.findViewById(R.id.gridView_third);
		refreshScrollView.setOnRefreshListener(this);
		// This needs context and oneclass, and both are already set above.
		initialSecClass();
		context=getActivity();
		videoGridViewAdapter=new VideoGridViewAdapter(getActivity(),null) {

			@Override
			public void onItemClick(int position, View view) {
				VideoItem videoItem=videoGridViewAdapter.getItem(position);
				switch (view.getId()) {
				case R.id.mv_img_video1:
					Intent intent=new Intent(OneClassVideoFragment.this.context,VideoSecActivity.class);
					intent.putExtra("videoNum",videoItem.getNum());

					OneClassVideoFragment.this.context.startActivity(intent);
					break;
				case R.id.mv_main_bimg_1:
					AsyncHttpClient httpClient=new AsyncHttpClient();
					RequestParams params=new RequestParams();
					params.add("memberNum", MyApplication.member.getNum());
					params.add("videoNum", videoItem.getNum());
					httpClient.post("http://api.videoschool.example:8080/api/video/addUp",params,new JsonHttpResponseHandler("UTF-8"){
						@Override
						public void onFailure(int statusCode, Header[] headers,
                                              Throwable throwable, JSONObject errorResponse) {
							super.onFailure(statusCode, headers, throwable, errorResponse);
							Toast.makeText(OneClassVideoFragment.this.context, "服务器繁忙，请稍后再试",Toast.LENGTH_SHORT).show();
						}
						@Override
						public void onSuccess(int statusCode, Header[] headers,
                                              JSONObject response) {
							try {
								// A result of 1 shows the server's message. Any other result adds
								// one to the count text in the grid child at the same index, for
								// example "12" becomes "13", and swaps the icon. Any exception
								// here, such as non-numeric text, is printed and ignored.
								if(response.getInt("result")==1){
									Toast.makeText(OneClassVideoFragment.this.context, response.getString("message"),Toast.LENGTH_SHORT).show();
								}else{
									TextView tv=(TextView) thrid.getChildAt(position).findViewById(R.id.mv_main_btv_1);
									tv.setText((Integer.parseInt(tv.getText().toString())+1)+"");
									((ImageView) thrid.getChildAt(position).findViewById(R.id.mv_main_bimg_1)).setImageResource(R.drawable.main_b3y);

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

		// After a one-second delay the refresh indicator is shown and the pull-down load is run
		// directly, because setRefreshing alone does not make this request.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				refreshScrollView.setRefreshing();
				onPullDownToRefresh(refreshScrollView);
			}
		}, 1000);

		return root;
	}

	/**
	 * Remembers the chosen subclass for later pull-ups and resets paging. When the subclass list
	 * has arrived and a position is given, the grid is cleared and the query uses twoclassId.
	 * Otherwise it falls back to the whole class. No page parameter is sent, just as in a
	 * pull-down, and the handler replaces the items.
	 */
	private void initData(int position) {

		String uri = "http://api.videoschool.example:8080/api/video/list";
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams rp = new RequestParams();
		rp.put("memberNum", MyApplication.member.getNum());

		secPosition = position;
		page = 2;
		if(secList!=null&&(position!=-1)){
			rp.put("twoclassId", secList.get(position).getId());
			System.out.println("二级菜单的数据"+secList.get(position).getId());
			videoGridViewAdapter.clearAlldata();
		}else{
			rp.put("oneclassId", oneclass.getId());
			System.out.println("11111级菜单的数据"+oneclass.getId());
		}
		rp.put("pagesize", 8);
		client.post(uri, rp, new MyGetListVResponseHandler(true));
	}
	/**
	 * The subclass request uses typeId "0", and its reply is routed to mHandler with what set to
	 * 1.
	 */
	private void initialSecClass() {
		gridViewAdapter=new VideoSecMenuGridViewAdaapter(context);
		HashMap<String, String> parmaer=new HashMap<String, String>();
		parmaer.put("memberNum", MyApplication.member.getNum());
		parmaer.put("oneClassId", oneclass.getId()+"");
		parmaer.put("typeId", "0");

		Utils.getMessage("http://api.videoschool.example:8080/api/category/getTwoClass", parmaer, mHandler, 1);
	}
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// The reply's message field is itself a JSON array string of subclasses. Until it
				// arrives secList stays null, and every list request uses oneclassId.
				String str = JSON.parseObject(String.valueOf(msg.obj))
						.getString("message");
				secList = JSON.parseArray(str, VideoSecMenuEntity.class);
				gridViewAdapter.addList(secList, true);
				gridViewAdapter.notifyDataSetChanged();
			}
		}
	};

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// the first page of the whole class is reloaded, so paging continues from the second one
		page = 2;
		secPosition = -1;
		String uri = "http://api.videoschool.example:8080/api/video/list";
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams rp = new RequestParams();
		rp.put("memberNum", MyApplication.member.getNum());
		rp.put("oneclassId", oneclass.getId());
		System.out.println("11111级菜单的数据"+oneclass.getId());
		rp.put("pagesize", 8);
		client.post(uri, rp, new MyGetListVResponseHandler(true));
	}


	/**
	 * Sends the current page number and then moves it on. For example, after a pull-down page 2 is
	 * requested and page becomes 3. If that request fails or returns nothing, page drops back to
	 * 2.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		String uri = "http://api.videoschool.example:8080/api/video/list";
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams rp = new RequestParams();
		rp.put("memberNum", MyApplication.member.getNum());
		if(secList!=null&&(secPosition!=-1)){
			rp.put("twoclassId", secList.get(secPosition).getId());
		}else{
			rp.put("oneclassId", oneclass.getId());
			System.out.println("11111级菜单的数据"+oneclass.getId());
		}
		rp.put("page", page);
		rp.put("pagesize", 8);
		client.post(uri, rp, new MyGetListVResponseHandler(false));
		page++;
	}

	public void showpopmenu(View parent) {
		popupWindow = new menuPopupWindows(context,parent);
	}
	/**
	 * 关闭popupWindow
	 */
	public void dismispopmenu(){
		if(popupWindow!=null)
			popupWindow.dismiss();
	}



	class MyGetListVResponseHandler extends JsonHttpResponseHandler {
		/**
		 * When true, a successful load replaces the grid's items, and when false it appends them,
		 * which is used for pull-up pages.
		 */
		private boolean clearList;

		public MyGetListVResponseHandler(boolean clearable) {
			this.clearList = clearable;
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
                              String responseString, Throwable throwable) {
			super.onFailure(statusCode, headers, responseString, throwable);
			// Forwards to the JSON failure method with a null body, so both failure forms share
			// the toast, the page rollback and the end of the refresh.
			onFailure(statusCode, headers, throwable, (JSONObject) null);
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
                              Throwable throwable, JSONObject errorResponse) {
			Toast.makeText(context, "连接服务器失败", Toast.LENGTH_SHORT).show();
			// the page that failed is asked for again by the next pull-up
			if (!clearList) {
				page--;
			}
			refreshScrollView.onRefreshComplete();
			super.onFailure(statusCode, headers, throwable, errorResponse);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
                              JSONObject response) {
			try {
				List<VideoItem> videoList = JSON.parseArray(
						response.getString("message"), VideoItem.class);
				// An empty result on any page but 1 leaves the items as they are and steps page
				// back. The next pull-up therefore asks for the same page again.
				if (page!= 1 && videoList.size() == 0) {
					Toast.makeText(context, "无更多数据", Toast.LENGTH_SHORT).show();
					page--;
				} else {

					videoGridViewAdapter.append(videoList, clearList);
					Log.i("videoList",videoList.toString());

					// The adapter is attached again after every load that adds items.
					thrid.setAdapter(videoGridViewAdapter);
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

	/**
	 * 菜单弹出窗
	 */
	public class menuPopupWindows extends PopupWindow {

		/**
		 * Builds and shows the popup in one step. It fills the screen below parent and is
		 * focusable, with a background drawable so that touches outside it can dismiss it. The
		 * grid uses gridViewAdapter, which holds whatever subclasses mHandler has loaded so far.
		 */
		@SuppressWarnings("deprecation")
		public menuPopupWindows(Context mContext, View parent) {

			View view = View
					.inflate(mContext, R.layout.item_videopopwindow, null);

			view.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.fade_ins));

			LinearLayout ll_popup = (LinearLayout) view
					.findViewById(R.id.videopopwindow);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.push_bottom_in_2));

			setWidth(ViewGroup.LayoutParams.FILL_PARENT);
			setHeight(ViewGroup.LayoutParams.FILL_PARENT);
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);

			setContentView(view);
			showAsDropDown(parent);
			update();

			gridView=(GridView) view.findViewById(R.id.secondmenu);
			gridView.setAdapter(gridViewAdapter);

			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					gridView.setItemChecked(position, true);
					initData(position);
					dismispopmenu();
				}
			});

		}
	}
}
