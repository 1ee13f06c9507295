/*
 * Fills a GridView with the user's MyVideo cards, each showing a title, date, up-vote count,
 * picture and up icon. Pictures come from LoadImage, either at once during the bind or later
 * through imglistener, which finds the image view by its url tag. Each bind creates an up-count
 * listener for that row's count text and stores it in the adapter field. It then builds the row's
 * Pcount handlers, which copy that field when constructed. So a Pcount must be created after the
 * listener is assigned. A picture tap opens VideoSecActivity. A tap on the up button sends an
 * up-vote with the user number from shared preferences.
 */
package com.raltaro.yinghome.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltaro.yinghome.R;
import com.raltaro.yinghome.common.DateFormateUtil;
import com.raltaro.yinghome.common.LoadImage;
import com.raltaro.yinghome.control.VideoSecActivity;
import com.raltaro.yinghome.entity.MyVideo;
import com.raltaro.yinghome.entity.VideoItem;
import com.raltaro.yinghome.model.biz.UpVoteManager;
import com.raltaro.yinghome.view.adapter.base.MyBaseAdapter;


public class MyGridViewAdapter extends MyBaseAdapter<MyVideo> {
	UpVoteManager.AddUpCountListener listener;
	private Bitmap defaultBitmap;
	private LoadImage loadImage;// 下面是用到的图片下载类
	private GridView gridView;

	/**
	 * Runs when LoadImage finishes a picture; a null lookup means no visible image view still
	 * waits for that url.
	 */
	private LoadImage.ImageLoadListener imglistener = new LoadImage.ImageLoadListener() {
		// 下载好图片后回调这个方法
		@Override
		public void imageLoadOk(Bitmap bitmap, String url) {
			ImageView iv = (ImageView) gridView.findViewWithTag(url);
			if (iv != null) {
				iv.setImageBitmap(bitmap);
			}
		}
	};

	public MyGridViewAdapter(Context context, GridView gridView) {
		super(context);
		// One placeholder bitmap per adapter, shared by every row.
		defaultBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.videoimg);
		loadImage = new LoadImage(context, imglistener);
		this.gridView = gridView;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getMyView(final int position, View convertView, ViewGroup parent) {
		System.out.println(list.get(position)
				+ "2222222222222222222222222222222222222222aaaaaaaaaaaaaaaaaaaaa");
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.video_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		System.out
				.println(list.get(position)
						+ "2222222222222222222222222222222222222222");

		holder.title.setText(list.get(position).getTitle());// 标题
		// The date is stored as a string of epoch milliseconds and parsed to long. A value that is
		// not a number throws NumberFormatException.
		holder.date
				.setText(DateFormateUtil.getFormatedDateTime("yyyy-MM-dd",
						Long.parseLong(list.get(position)
								.getDatetime())));
		holder.upcount.setText(list.get(position).getUpCount());
		// Placeholder first, replaced when loadImage has the picture: at once below, or later through the tag.
		holder.imgVideo.setImageBitmap(defaultBitmap);
		// The tag is the url that imglistener searches the grid for.
		holder.imgVideo.setTag(list.get(position).getViedeoPicture());
		final TextView textView=holder.upcount;
		// The field holds the listener of the row being bound; the row's Pcount keeps its own.
		listener=new UpVoteManager.AddUpCountListener() {			
			@Override
			public void addUpCount() {
				// The count comes from the text on screen: a row showing 7 becomes 8.
				textView.setText((Integer.parseInt(textView.getText().toString())+1)+"");
			}
		};
		Log.i("loadImage", loadImage+"");
		// A non-null result means the picture is ready now; otherwise the placeholder stays until
		// imglistener runs.
		Bitmap bitmap = loadImage.geBitmap(list.get(position)
				.getViedeoPicture());
		if (bitmap != null) {
			holder.imgVideo.setImageBitmap(bitmap);
		}
		// This Pcount, like the one for the up button, is built after listener is assigned, so
		// both capture this row's listener.
		holder.imgVideo.setOnClickListener(new Pcount(position));// 视频图片
		// The up icon reflects hasUp against VideoItem.IS_TODAY_UP_YES each bind, so recycled rows
		// don't keep another video's state.
		if (list.get(position).getHasUp() == VideoItem.IS_TODAY_UP_YES) {
			holder.mv_main_bimg_1.setImageResource(R.drawable.main_b3y);
		} else {
			holder.mv_main_bimg_1.setImageResource(R.drawable.main_b3);
		}
		// The up button is looked up on every bind instead of being kept in the holder.
		LinearLayout upButton = (LinearLayout) convertView
				.findViewById(R.id.mv_main_btn_1);// 点赞
		upButton.setOnClickListener(new Pcount(position));
		return convertView;
	}

	/**
	 * Click handler for one grid position that either opens the video or sends an up-vote.
	 */
	public class Pcount implements View.OnClickListener {
		int position;
		/**
		 * Copied when the Pcount is constructed, so later binds that reassign the adapter field do
		 * not change this one.
		 */
		UpVoteManager.AddUpCountListener listener = MyGridViewAdapter.this.listener;

		public Pcount(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.mv_img_video1:// 看视频
				Intent intent = new Intent();
				// The whole MyVideo goes to the video screen under "myvideo".
				intent.putExtra("myvideo", list.get(position));
				intent.putExtra("videoNum", list.get(position).getNum());
				intent.setClass(context, VideoSecActivity.class);
				context.startActivity(intent);
				break;
			case R.id.mv_main_btn_1:// 我的视频的点赞
				// The user number is read from the Winner preferences under num; it is an empty
				// string when nothing is stored.
				SharedPreferences sp = context.getSharedPreferences("Winner",
						Context.MODE_PRIVATE);
				String userNum = sp.getString("num", "");
				// On success, UpVoteManager calls the captured listener, which raises this row's
				// count text by one.
				UpVoteManager upVoteManager = new UpVoteManager(context,
						userNum, list.get(position).getNum(),listener);
				upVoteManager.Upvote();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Holds the views of one video_item row, found once at inflation.
	 */
	private class ViewHolder {
		private TextView title, date, upcount;
		private ImageView imgVideo, mv_main_bimg_1;

		public ViewHolder(View v) {
			title = (TextView) v.findViewById(R.id.mv_video1_name);// 视频标题
			date = (TextView) v.findViewById(R.id.mv_main_v1_date);
			upcount = (TextView) v.findViewById(R.id.mv_main_btv_1);
			imgVideo = (ImageView) v.findViewById(R.id.mv_img_video1);
			mv_main_bimg_1 = (ImageView) v.findViewById(R.id.mv_main_bimg_1);

		}
	}
}
