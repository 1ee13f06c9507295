/*
 * Shows one video's detail screen: onCreate reads the video number from the intent and sends two
 * requests, one for the video detail and one for the first page of comments.
 * MyVideoSecResponseHandler fills the title, upvote count, collect and upvote icons, lecturer
 * text, outline and chapter list from the detail reply. A three-page ViewPager holds the outline,
 * chapter and comment views, and setCurrentPage keeps three indicator images in step with it for
 * both tab taps and swipes. Comment paging shares page and mode between onCreate, onRefresh,
 * onLoadMore and listener, which reads both to decide how each reply is merged into
 * commentAdapter.
 */
package com.raltaro.yinghome.control;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.raltaro.yinghome.MyApplication;
import com.raltaro.yinghome.R;
import com.raltaro.yinghome.entity.MyComment;
import com.raltaro.yinghome.entity.VideoChapter;
import com.raltaro.yinghome.entity.VideoItem;
import com.raltaro.yinghome.model.biz.CollectManager;
import com.raltaro.yinghome.model.biz.SeeCommentManager;
import com.raltaro.yinghome.model.biz.UpVoteManager;
import com.raltaro.yinghome.view.adapter.MyCommentAdapter;
import com.raltaro.yinghome.view.adapter.VideoSecAdapter;
import com.raltaro.yinghome.view.adapter.VideoSecChapterAdaper;
import com.raltaro.yinghome.view.xlistview.XListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程二级页面Activity
 */
@SuppressLint("InflateParams")
public class VideoSecActivity extends Activity implements View.OnClickListener,
		ViewPager.OnPageChangeListener, XListView.IXListViewListener ,AdapterView.OnItemClickListener{
	LinearLayout dagang, pinglun, zhangjie;
	/**
	 * Indicator images for pager positions 0, 1 and 2 (outline, chapters, comments), so an index
	 * here is also a page index.
	 */
	ImageView[] img = new ImageView[3];
	ImageView back, play,img_videosec_up,img_vsec_collect;
	ViewPager pager;
	View v1, v2, v3;
	ListView lv_videosec_zhangjie;
	// 视频章节列表适配器
	VideoSecChapterAdaper chapterAdaper = null;
	// 实力视频章节模型对象
	ArrayList<VideoChapter> list;
	// 视频指导内容
	TextView tv_videosec_dagang;
	XListView lv_videosec_pinglun;
	// viewpage适配器
	List<View> viewlist = new ArrayList<View>();
	MyCommentAdapter commentAdapter;
	// 评论加载的页数
	int page = 1;
	/**
	 * 1 when the video is collected; set from the detail reply and by the collect callbacks, and
	 * handed to CollectManager on each tap.
	 */
	int isFollowed;
	// 点赞，评论，收藏LinearLayout
	LinearLayout up, collect, comm,video_sec_comm;
	// 点赞数据， 标题，视频地址，点赞的数值，作者，作者简介，
	TextView tv_videosec_up, tv_second_title, tv_second_date, tv_vs_aut,
			tv_vs_author, tv_vs_content;
	// 视频名称，视频播放地址，视频编号
	String title, videoUrl, videoNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_sec);
		initial();
		// 接收传过来的视频编号
		Intent intent = getIntent();
		// The pager starts at position 0, so the outline indicator is shown before any tab is
		// touched.
		img[0].setVisibility(View.VISIBLE);
		videoNum = intent.getStringExtra("videoNum");
		// Without a video number nothing is requested, so videoUrl stays null and the play button
		// only shows the failure toast.
		if (videoNum != null) {
			String url = "http://api.videoschool.example:8080/api/video/detail";
			RequestParams params = new RequestParams();
			// MyApplication.member must already be set, since getNum is called on it directly.
			params.put("memberNum", MyApplication.member.getNum());
			params.put("videoNum", videoNum);
			AsyncHttpClient client = new AsyncHttpClient();
			client.get(url, params, new MyVideoSecResponseHandler());

			// mode starts at MODE_LOADMORE, so the listener handles this first page in its
			// load-more branch. Page 1 is requested here, so the first onLoadMore asks for page 2.
			SeeCommentManager manager = new SeeCommentManager(this, videoNum,
					page, listener);
			manager.seeComment();
			page = 2;
		}

	}

	private void initial() {
		dagang = (LinearLayout) findViewById(R.id.dagang);
		pinglun = (LinearLayout) findViewById(R.id.pinglun);
		zhangjie = (LinearLayout) findViewById(R.id.zhangjie);
		back = (ImageView) findViewById(R.id.img_second_back);
		img[0] = (ImageView) findViewById(R.id.img_dagang);
		img[1] = (ImageView) findViewById(R.id.img_zhangjie);
		img[2] = (ImageView) findViewById(R.id.img_pinglun);
		play = (ImageView) findViewById(R.id.img_video_sec_play);// 视频播放
		// 获取ViewPager控件
		pager = (ViewPager) findViewById(R.id.vs_vp);
		// The order in which the views are added to viewlist fixes the pager positions that
		// setCurrentPage and img rely on.
		LayoutInflater inflater = LayoutInflater.from(this);
		// 获取要加入ViewPager中view
		v1 = inflater.inflate(R.layout.jianjie, null);
		v2 = inflater.inflate(R.layout.mulu, null);
		v3 = inflater.inflate(R.layout.pingjia, null);
		viewlist.add(v1);
		viewlist.add(v2);
		viewlist.add(v3);
		// The chapter adapter is created here but only attached to its list view once the detail
		// reply arrives.
		chapterAdaper = new VideoSecChapterAdaper(this);
		VideoSecAdapter adapter = new VideoSecAdapter(viewlist);
		// 设置ViewPager的适配器
		pager.setAdapter(adapter);
		// 设置ViewPager的滑动监听事件
		pager.setOnPageChangeListener(this);
		// 实例话各个控件
		tv_videosec_dagang = (TextView) v1.findViewById(R.id.tv_videosec_dagang);
		lv_videosec_zhangjie = (ListView) v2
				.findViewById(R.id.lv_videosec_zhangjie);
		lv_videosec_pinglun = (XListView) v3.findViewById(R.id.lv_videosec_pinglun);
		lv_videosec_zhangjie.setOnItemClickListener(this);
		// 下拉刷新
		lv_videosec_pinglun.setPullRefreshEnable(false);
		// 上啦加载更多
		lv_videosec_pinglun.setPullLoadEnable(true);
		lv_videosec_pinglun.setXListViewListener(this);
		
		// The comment adapter is given the list view it belongs to as well as being set on it.
		commentAdapter = new MyCommentAdapter(this,lv_videosec_pinglun);
		lv_videosec_pinglun.setAdapter(commentAdapter);
		
		// 获取数据的控件
		up = (LinearLayout) findViewById(R.id.vs_up);
		collect = (LinearLayout) findViewById(R.id.vs_collect);
		img_vsec_collect = (ImageView) findViewById(R.id.img_vsec_collect);
		comm = (LinearLayout) findViewById(R.id.video_sec_comm);
		// 点赞
		tv_videosec_up = (TextView) findViewById(R.id.tv_videosec_up);
		// 视频的标题
		tv_second_title = (TextView) findViewById(R.id.tv_second_title);
		// 作者名字
		tv_vs_author = (TextView) v1.findViewById(R.id.tv_vs_author);
		// 作者简介
		tv_vs_content = (TextView) v1.findViewById(R.id.tv_vs_content);
		// 点赞的点赞图片
		img_videosec_up = (ImageView) findViewById(R.id.img_videosec_up);
		
		dagang.setOnClickListener(this);
		pinglun.setOnClickListener(this);
		zhangjie.setOnClickListener(this);
		back.setOnClickListener(this);
		play.setOnClickListener(this);
		up.setOnClickListener(this);
		collect.setOnClickListener(this);
		comm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 视频播放
		case R.id.img_video_sec_play:
			// 获取网络连接管理器对象
			ConnectivityManager manger = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			// 获取激活的网络状态信息
			NetworkInfo info = manger.getActiveNetworkInfo();
			// 判断当前网络状态
			// videoUrl and title stay null until the detail reply has been parsed.
			if (videoUrl == null) {
				Toast.makeText(this, "获取视频地址失败", Toast.LENGTH_SHORT).show();
			} else if (info != null && info.isConnected()) {
				Intent intent = new Intent();
				intent.putExtra("videoUrl", videoUrl);
				intent.putExtra("videoName", title);
				intent.setClass(this, VideoPlayActivity.class);
				startActivity(intent);
			} else {
				Toast.makeText(this, "当前无网络连接", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.img_second_back:
			finish();
			break;
		// 点赞
		case R.id.vs_up:
			// The new count is read back from the TextView text, which must hold a plain integer;
			// for example "12" becomes "13".
			UpVoteManager.AddUpCountListener listener = new UpVoteManager.AddUpCountListener() {
				@Override
				public void addUpCount() {
					tv_videosec_up.setText(Integer.parseInt(tv_videosec_up
							.getText().toString())
							+ 1 + "");
					img_videosec_up.setImageResource(R.drawable.main_b3y);
				}
			};
			// 获取用户编号
			String memberNum = MyApplication.member.getNum();
			UpVoteManager upVoteManager = new UpVoteManager(this, memberNum,
					videoNum, listener);
			upVoteManager.Upvote();
			break;
		case R.id.vs_collect:
			// 收藏
			CollectManager.MyCollectListener listenerCol = new CollectManager.MyCollectListener() {
				
				@Override
				public void collectSuc() {
					img_vsec_collect.setImageResource(R.drawable.main_b2y);
					isFollowed = 1;
				}
				
				@Override
				public void collectDel() {
					img_vsec_collect.setImageResource(R.drawable.main_b2);
					isFollowed = 0;
				}
			};
			// collectSuc and collectDel set isFollowed to 1 and 0, so the next tap passes the
			// state the icon shows.
			String userNum = MyApplication.member.getNum();
			CollectManager collectManager = new CollectManager(this, userNum, videoNum, listenerCol,isFollowed);
			collectManager.collectionOfVideo();
			break;
		case R.id.video_sec_comm:
			//点击进入评论
			Intent intent = new Intent();
			intent.putExtra("objNum", videoNum);
			intent.setClass(this, VideoSecCommentActivity.class);
			startActivity(intent);
			break;
		case R.id.dagang:
			setCurrentPage(0);
			break;
		case R.id.zhangjie:
			setCurrentPage(1);
			break;
		case R.id.pinglun:
			setCurrentPage(2);
			break;
		}
	}

	/**
	 * Hides every indicator, shows the one for position, then moves the pager; swipes reach here
	 * through onPageSelected, so both paths keep the indicator in step. Positions of 3 or more
	 * only move the pager.
	 */
	private void setCurrentPage(int position) {
		for (int i = 0; i < img.length; i++) {
			img[i].setVisibility(View.GONE);
		}
		if (position < img.length) {
			img[position].setVisibility(View.VISIBLE);
		}
		pager.setCurrentItem(position);
	}

	class MyVideoSecResponseHandler extends JsonHttpResponseHandler {
		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONObject errorResponse) {
			System.out.println("||||||||||||||||||||||||||||||");
			Toast.makeText(VideoSecActivity.this, "连接服务器失败", Toast.LENGTH_SHORT)
					.show();
			super.onFailure(statusCode, headers, throwable, errorResponse);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			 // list is replaced on each successful reply, so chapter clicks use the chapters of
			 // the latest reply. Clicks cannot happen earlier, because chapterAdaper is only
			 // attached to its list view further down.
			 list = new ArrayList<VideoChapter>();
			Log.i("aaaaaaaaaaaaaaaaaaaaaa", "" + response);
			try {
				// Only result 0 fills the screen. A missing key throws JSONException, which is
				// caught below, so fields set before that key (such as title or videoUrl) keep
				// their new values while the rest stay unchanged.
				int result = response.getInt("result");
				if (result == 0) {
					JSONObject message = response.getJSONObject("message");
					Log.i("aaaaaaaaaaaaaaaaaaaaaa", "" + message);
					JSONArray chapterlist = message.getJSONArray("chapterlist");
					Log.i("aaaaaaaaaaaaaaaaaaaaaa", "" + chapterlist);
					JSONObject lecturer = message.getJSONObject("lecturer");
					Log.i("aaaaaaaaaaaaaaaaaaaaaa", "" + lecturer);
					JSONObject video = message.getJSONObject("video");
					
					// 视频章节
					if (chapterlist != null) {
						// The chapter array is parsed a second time, from its raw string, into
						// VideoChapter objects with fastjson.
						list = (ArrayList<VideoChapter>) JSON.parseArray(message
								.getString("chapterlist"), VideoChapter.class);
					}
					// 视频作者简介
					String introduc = lecturer.getString("introduc");
					// 视频的详细信息
					String detail = video.getString("detail");
					// 视频名称
					title = video.getString("title");
					// 视频的地址
					videoUrl = video.getString("fileName");
					// 视频的图片
					String picture = video.getString("picture");
					// 点赞数
					String upCount = message.getString("upCount");
					// 图片缓存
					MyApplication.imageLoader.displayImage(picture, play);
					// 填充数据到界面
					tv_second_title.setText(title);
					tv_videosec_up.setText(upCount);
					isFollowed = message.getInt("isFollowed");
					if(isFollowed==1){
						img_vsec_collect.setImageResource(R.drawable.main_b2y);
					}
					// hasUped is compared with VideoItem.IS_TODAY_UP_YES to pick the upvote icon.
					int hasUped = message.getInt("hasUped");
					if(hasUped==VideoItem.IS_TODAY_UP_YES){
						img_videosec_up.setImageResource(R.drawable.main_b3y);
					}
					// 作者
					tv_vs_author.setText(lecturer.getString("name"));
					// introduc and detail arrive as HTML and are rendered through Html.fromHtml.
					tv_vs_content.setText(Html.fromHtml(introduc));
					tv_videosec_dagang.setText(Html.fromHtml(detail));
					lv_videosec_zhangjie.setAdapter(chapterAdaper);
					chapterAdaper.addendData(list, true);
					chapterAdaper.updateAdapter();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			super.onSuccess(statusCode, headers, response);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		setCurrentPage(position);
	}

	/**
	 * 评论加载监听事件
	 */
	SeeCommentManager.GetListListener listener = new SeeCommentManager.GetListListener() {
		@Override
		public void getlist(ArrayList<MyComment> list) {
			// mode holds whichever request was sent last, so this reply is merged according to
			// that request.
			if (mode == MODE_REFRESH) {
				Log.i("111","下");
				Log.i("111", commentAdapter.getCount()+"");
				commentAdapter.addendData(list, true);
				lv_videosec_pinglun.stopLoadMore();
				lv_videosec_pinglun.stopRefresh();
			} else if (mode == MODE_LOADMORE) {
				Log.i("111","上");
				Log.i("111", list.size()+"");
				Log.i("111", commentAdapter.getCount()+"");
				// page == 2 means this reply answers a request for page 1: the initial load, or a
				// load-more after page 1 came back short. Example: page 1 is requested, page becomes
				// 2, and 7 items come back. They are added with true, and because 7 is under 10,
				// page drops back to 1, so page 1 is asked for again.
				if(page == 2 && list.size()<=10 && list.size()!=0){
					commentAdapter.addendData(list, true);
					if(list.size()<10){
					page--;
					}
				}else{
				commentAdapter.addendData(list, false);
				}
				lv_videosec_pinglun.stopLoadMore();
				lv_videosec_pinglun.stopRefresh();
			}
			commentAdapter.updateAdapter();
		}

		@Override
		public void updatePage() {
			page--;
			// 停止刷新评论的页面
			lv_videosec_pinglun.stopLoadMore();
			lv_videosec_pinglun.stopRefresh();
		}
	};

	/**
	 * 下拉刷新模式
	 */
	public final int MODE_REFRESH = 0;

	/**
	 * Always asks for page 1 and sets page to 2, so the next load-more continues with page 2.
	 */
	@Override
	public void onRefresh() {
		SeeCommentManager manager = new SeeCommentManager(VideoSecActivity.this,
				videoNum, 1, listener);
		page = 2;
		manager.seeComment();
		mode = MODE_REFRESH;
	}

	/**
	 * 上拉加载更多模式
	 */
	public final int MODE_LOADMORE = 1;
	/**
	 * Requests the current page and then advances the counter; for example, page 2 is requested
	 * and page becomes 3, which is what listener checks when the reply comes.
	 */
	@Override
	public void onLoadMore() {
		SeeCommentManager manager = new SeeCommentManager(
				VideoSecActivity.this, videoNum, page, listener);
		manager.seeComment();
		mode = MODE_LOADMORE;
		//页数加一
		page++;
	}

	// 记录当前的页面状态
	public int mode = MODE_LOADMORE;
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes list directly, because this plain ListView shows the chapters of the
		// last detail reply in list order.
		Intent intent = new Intent();
		intent.putExtra("videoUrl", list.get(position).getFileName());
		intent.putExtra("videoName", list.get(position).getFileTitle());
		intent.setClass(this, VideoPlayActivity.class);
		startActivity(intent);
	}

}
