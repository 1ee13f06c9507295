/*
 * Builds the home screen: it inflates the layout, binds its views, shows the member's company
 * name, asks the server for the daily video and asks GetVListManager for six more videos for the
 * grid. MyDailyVideo fills the shared fields videoUrl, videoName, videoNum and hasFollowed, which
 * onClick later reads for the play, course, collect and upvote buttons. Until that response
 * arrives these fields are null or 0, so tapping play shows the "获取视频地址失败" toast. The group chat
 * button asks for the company's group info and opens a RongIM group chat from the reply. initial()
 * must run right after inflation, since every callback writes into views it binds.
 */
package com.raltaro.yinghome.control;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltaro.yinghome.MyApplication;
import com.raltaro.yinghome.R;
import com.raltaro.yinghome.entity.MyVideo;
import com.raltaro.yinghome.entity.VideoItem;
import com.raltaro.yinghome.model.biz.CollectManager;
import com.raltaro.yinghome.model.biz.GetVListManager;
import com.raltaro.yinghome.model.biz.UpVoteManager;
import com.raltaro.yinghome.view.adapter.HomeAdapter;
import com.raltaro.yinghome.view.mygridview.MyGridView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import io.rong.imkit.RongIM;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment implements View.OnClickListener {
	ImageView left = null;
	TextView right = null;
	RelativeLayout play;
	private View rootView;
	/**
	 * Follow state of the daily video, 1 when followed and 0 otherwise. It is set from the daily
	 * video response and flipped by the collect callbacks. Its current value goes into each new
	 * CollectManager.
	 */
	int hasFollowed;
	/**
	 * videoNum, videoUrl and videoName are set only when the daily video response has result 0,
	 * and stay null until then.
	 */
	String videoNum;
	String videoUrl;
	String videoName;
	MyGridView gv_video;
	/**
	 * Replaced by getActivity() in onCreateView, so the value a constructor stores does not
	 * outlive view creation.
	 */
	Context context;
	
	LinearLayout main_btn_1;
	LinearLayout main_btn_2;
	LinearLayout main_btn_3;
	LinearLayout main_btn_4;
	TextView main_btv_3;
	ImageView main_bimg_2;
	ImageView main_bimg_3;
	
	//日视频返回的图片
	ImageView main_img_vedio1;
	//公司名
	TextView main_home_text;
	//日刊头
	TextView dailytitle;
	
	/**
	 * No-argument constructor used by getInstance, which then sets context directly.
	 */
	public HomeFragment() {
	}
	
	public HomeFragment(Context context) {
		this.context=context;
	}
	
	/**
	 * Factory that builds the fragment with the no-argument constructor and then stores the given
	 * context.
	 */
	public static HomeFragment getInstance(Context context) {
		HomeFragment homeFragment = new HomeFragment();
		homeFragment.context=context;
		return homeFragment;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// attachToRoot is false because the fragment hands the view back to its container rather
		// than adding it here.
		rootView = inflater.inflate(R.layout.main_home, container, false);
		context = getActivity();
		
		// Binds the views first, because the next line and all later callbacks write into
		// main_home_text and the other fields it sets.
		initial();
		// Reads MyApplication.member, so this screen needs a logged-in member object.
		main_home_text.setText(MyApplication.member.getCompanyName());
		
		//video顶部日刊视频
		String url = "http://api.service.example:8080/api/video/dailyVideo?memberNum="+MyApplication.member.getNum();
		// Sends the daily video request asynchronously; the result lands in
		// MyDailyVideo.onSuccess.
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(url, new MyDailyVideo());
		
		//日刊下方的六个视频
		GetVListManager getVListManager = new GetVListManager(listener, context);
		// The list comes back through listener.get below, with "id desc" as the ordering argument.
		getVListManager.getList("0", null,null, "1", "6",
				"id desc", null);
	
		// The result of the superclass call is discarded; rootView is what is returned.
		super.onCreateView(inflater, container, savedInstanceState);
		
		return rootView;
	}
	
	/**
	 * Turns downloaded image bytes into the bitmap of the daily video thumbnail.
	 */
	BinaryHttpResponseHandler binaryCallback = new BinaryHttpResponseHandler() {
		
		public void onSuccess(int statusCode, Header[] headers,
				byte[] binaryData) {
			Log.d("TAG","onSuccess:"+statusCode+" binaryData:"+binaryData.length);
			updateImage(binaryData);

		}
		
		// The patterns are matched against the response Content-Type; a response of any other type
		// goes to onFailure rather than onSuccess.
		public
		String[] getAllowedContentTypes() {
			
			String[] mAllowedContentTypes = new String[] {
					"image/jpeg.*", "image/png.*"
			};
			return mAllowedContentTypes;
		}
		
		public void onFailure(int statusCode, Header[] headers,
				byte[] binaryData, Throwable error) {
			
			Log.e("TAG", "onFailure:"+error+" statusCode:"+statusCode);
			
		}
	};

	public void updateImage(byte[] binaryData){
		// decodeByteArray returns null for bytes that are not a decodable image, and
		// setImageBitmap(null) then clears the thumbnail.
		Bitmap image = BitmapFactory.decodeByteArray(binaryData,0,binaryData.length);
		main_img_vedio1.setImageBitmap(image);
	}

	/**
	 * Binds the header, grid and button views and registers this fragment as the click listener on
	 * seven of them; onClick tells them apart by id.
	 */
	private void initial() {
		// view 
		left = (ImageView) rootView.findViewById(R.id.main_home_left);
		right = (TextView) rootView.findViewById(R.id.main_home_right);
		play = (RelativeLayout) rootView.findViewById(R.id.main_play_vedio1);
		gv_video = (MyGridView) rootView.findViewById(R.id.home_gv_video);
		
		//公司名
		main_home_text = (TextView) rootView.findViewById(R.id.main_home_text);
		//日刊头
		dailytitle = (TextView) rootView.findViewById(R.id.dailytitle);
		
		//支持
		main_btv_3 = (TextView) rootView.findViewById(R.id.main_btv_3);
		main_bimg_2 = (ImageView)rootView.findViewById(R.id.main_bimg_2);
		main_bimg_3 = (ImageView)rootView.findViewById(R.id.main_bimg_3);
		
		//初始化按钮的点击事件
		main_btn_1 = (LinearLayout) rootView.findViewById(R.id.main_btn_1); 
		main_btn_2 = (LinearLayout) rootView.findViewById(R.id.main_btn_2); 
		main_btn_3 = (LinearLayout) rootView.findViewById(R.id.main_btn_3); 
		main_btn_4 = (LinearLayout) rootView.findViewById(R.id.main_btn_4); 
		
		main_btn_1.setOnClickListener(this);
		main_btn_2.setOnClickListener(this);
		main_btn_3.setOnClickListener(this);
		main_btn_4.setOnClickListener(this);
		
		main_img_vedio1 = (ImageView) rootView.findViewById(R.id.main_img_vedio1);
		
		left.setOnClickListener(this);
		right.setOnClickListener(this);
		play.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_play_vedio1:
			// getActiveNetworkInfo returns null when no network is active, which the check below
			// covers.
			ConnectivityManager manger = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = manger.getActiveNetworkInfo();
			// The URL is checked first, so a missing URL shows the address failure toast whatever
			// the network state.
			if (videoUrl != null && !"".equals(videoUrl)) {
				if (info != null && info.isConnected()) {
					Intent intent = new Intent();
					intent.putExtra("videoUrl", videoUrl);
					intent.putExtra("videoName", videoName);
					intent.setClass(context, VideoPlayActivity.class);
					((MainActivity)getActivity()).startActivity(intent);
				} else {
					Toast.makeText(context, "请检查网络是否连接", Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				Toast.makeText(context, "获取视频地址失败", Toast.LENGTH_SHORT).show();
			}

			break;
		// Casts the host to MainActivity to open its side menu; this requires the fragment to be
		// hosted by MainActivity.
		case R.id.main_home_left:
			((MainActivity)getActivity()).menu.showMenu();
			break;
		case R.id.main_home_right:
			((MainActivity)getActivity()).startActivity(new Intent(getActivity(),AnnoActivity.class));
			break;
		case R.id.main_btn_1:
			// Passes videoNum, which is still null if the daily video has not loaded.
			Intent intent=new Intent(context,CourseItemActivity.class);
			intent.putExtra("videoNum", videoNum);
			startActivity(intent);
			break;
		case R.id.main_btn_2:
			// The callbacks switch the icon and update hasFollowed, so the next tap sends the new
			// state.
			CollectManager.MyCollectListener listenerCol = new CollectManager.MyCollectListener() {
				@Override
				public void collectSuc() {
					main_bimg_2.setImageResource(R.drawable.main_b2y);
					hasFollowed = 1;
				}
				@Override
				public void collectDel() {
					main_bimg_2.setImageResource(R.drawable.main_b2);
					hasFollowed = 0;
				}
			};
			// A new CollectManager is built on each tap with the member number, the daily video
			// number and the current follow state.
			CollectManager collectManager= new CollectManager(context,MyApplication.member.getNum(),videoNum,listenerCol,hasFollowed);
			collectManager.collectionOfVideo();
			
			break;
			
		case R.id.main_btn_3:
			UpVoteManager.AddUpCountListener listenerUp = new UpVoteManager.AddUpCountListener() {
				@Override
				public void addUpCount() {
					// Adds one to the shown count by parsing the label, for example "12" becomes
					// "13". The label must hold a plain integer; it normally comes from upCount.
					main_btv_3.setText(""+(Integer.parseInt(main_btv_3.getText().toString())+1));
					main_bimg_3.setImageResource(R.drawable.main_b3y);
				}
			};
			UpVoteManager upVoteManager = new UpVoteManager(context,MyApplication.member.getNum(),videoNum,listenerUp);
			upVoteManager.Upvote();
			break;
		case R.id.main_btn_4:
			// Asks for the company's chat group; the reply is handled by MyRongIMResponseHandler.
			String url = "http://api.service.example:8080/api/company/getCompanyGroupInfo";
			RequestParams params = new RequestParams();
			params.put("memberNum", MyApplication.member.getNum());
			// A company number equal to the empty string is left out of the request.
			if (!"".equals(MyApplication.member.getCompanyNum())) {
				params.put("companyNum", MyApplication.member.getCompanyNum());
			}
			AsyncHttpClient client = new AsyncHttpClient();
			client.get(url,params,new MyRongIMResponseHandler());
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * Handles the group info reply. Result 0 updates the company name, if it is not empty, and
	 * opens the group chat. Result 1 shows the server's message. Any other result does nothing.
	 */
	class MyRongIMResponseHandler extends JsonHttpResponseHandler{
		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			// A failure with a non-JSON body shows no toast; only the JSON failure path below
			// tells the user.
			super.onFailure(statusCode, headers, responseString, throwable);
		}
		
		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONObject errorResponse) {
			Toast.makeText(context, "连接服务器失败", Toast.LENGTH_SHORT).show();
			super.onFailure(statusCode, headers, throwable, errorResponse);
		}
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			try {
				// A missing or non-numeric field throws JSONException; it is caught and printed,
				// and the screen stays unchanged.
				int result=response.getInt("result");
				if(result == 0){
					JSONObject object =response.getJSONObject("message");
					String companyName = object.getString("companyName");
					if(companyName!=null&&!"".equals(companyName)){
						main_home_text.setText(companyName);
					}
					String groupId=object.getString("groupId");
					String groupName=object.getString("groupName");
					// Opens the RongIM group chat with the id and name taken from the reply.
					RongIM.getInstance().startGroupChat(context, groupId, groupName);
				}
				else if(result==1){
					Toast.makeText(context, response.getString("message"), Toast.LENGTH_SHORT).show();
				
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			super.onSuccess(statusCode, headers, response);
		}
	}
	
	
	//日刊视频回调
		private class MyDailyVideo extends JsonHttpResponseHandler{
			/**
			 * Handles the daily video reply. Both failure paths leave the video fields unset, so
			 * the play button reports that the address is missing.
			 */
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				try {
					// Only result 0 fills the fields; any other result leaves the header and
					// buttons as the layout set them.
					int result = response.getInt("result");
					if(result == 0){
						JSONObject object=response.getJSONObject("message");
						String tittle = object.getString("title");
						String videoPicture=object.getString("viedeoPicture");
						// videoName takes the same title value shown in dailytitle.
						videoName = object.getString("title");
						videoUrl = object.getString("videoUrl");
						videoNum = object.getString("num");
						int hasUp =object.getInt("hasUp");
						hasFollowed = object.getInt("hasFollowed");
						// Icons only switch to their highlighted versions here and are never set
						// back, so each new view starts from the layout's default icons.
						if (hasUp==VideoItem.IS_TODAY_UP_YES) {
							main_bimg_3.setImageResource(R.drawable.main_b3y);
						}
						if (hasFollowed==1) {
							main_bimg_2.setImageResource(R.drawable.main_b2y);
						}
						Log.i("videopicture", videoPicture);
						Log.i("video", videoUrl);
						Log.i("videoNum", videoNum);
						Log.i("hasUp", String.valueOf(hasUp));
						Log.i("hasFollowed", String.valueOf(hasFollowed));

						String videoNumKey = "videoNum";
						String defaultVideoNum = "";
						// getSharedPreferences creates the "Winner" file on first use; it is the
						// same file InstallActivity clears on logout.
						SharedPreferences preferences = context.getSharedPreferences(
								"Winner", Context.MODE_PRIVATE);//不存在创建一个
						// The stored video number defaults to "" when no value was saved.
						String preVideoNum = preferences.getString(videoNumKey, defaultVideoNum);//可以取出数据
						
						Log.i("preVideoNum", String.valueOf(preVideoNum));
						Log.i("videoNum", String.valueOf(videoNum));
						
						dailytitle.setText(tittle);
						
						// The count is shown as the server sends it; the upvote callback later
						// parses this text.
						String upcount = object.getString("upCount");
						main_btv_3.setText(upcount);
						// The thumbnail is loaded into the ImageView by the shared image loader
						// from MyApplication.
						MyApplication.imageLoader.displayImage(videoPicture, main_img_vedio1);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				super.onSuccess(statusCode, headers, response);
			}
		}
	
	
	//日刊底下六个视频列表的回调
	GetVListManager.MyGetListListener listener = new GetVListManager.MyGetListListener() {
		// Builds the six-video grid. Each entry's fields are read with getString or getInt, so one
		// missing field throws, skips the rest of the list and leaves the grid without a new
		// adapter.
		@Override
		public void get(final JSONObject response) {
			Log.i("videovideolist", response.toString());
			try {
				ArrayList<MyVideo> lists = new ArrayList<MyVideo>();

				int result = response.getInt("result");
				if (result == 0) {
					JSONArray array = response.getJSONArray("message");
					// Keeps the server's order, so the grid follows the "id desc" ordering of the
					// request.
					for (int i = 0; i < array.length(); i++) {
						JSONObject obnect = array.getJSONObject(i);
						String title = obnect.getString("title");
						String videoUrl = obnect.getString("videoUrl");
						String viedeoPicture = obnect.getString("viedeoPicture");
						String upCount = obnect.getString("upCount");
						String lectureName = obnect.getString("lectureName");
						String num = obnect.getString("num");
						String datetime = obnect.getString("datetime");
						int hasUp = obnect.getInt("hasUp");
						int hasFollowed = obnect.getInt("hasFollowed");
						int id = obnect.getInt("id");
						MyVideo video = new MyVideo(id, num, datetime, upCount,
								title, viedeoPicture, videoUrl, lectureName, hasUp, hasFollowed);
						lists.add(video);
					}
					// A new adapter is built on each response and replaces any adapter the grid
					// already had.
					HomeAdapter adapter = new HomeAdapter(context,gv_video);
					adapter.addendData(lists, true);
					gv_video.setAdapter(adapter);

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// setAdap and setType are required by the listener interface but do nothing here.
		@Override
		public void setAdap(View v) {
		}
		@Override
		public void setType(String type) {
		}
	};
	
}
