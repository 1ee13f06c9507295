/*
 * Fills a GridView with MyVideo cards, each showing a title, lecturer, up-vote count, picture and
 * up icon. Every bind shows a placeholder picture, tags the image view with the picture's url, and
 * starts a GetBitmapUtil load. That load only sets its bitmap if the tag still matches. The
 * picture, count and icon share Pcount listeners. A picture tap opens VideoSecActivity. A tap on
 * the count or icon sends an up-vote through UpVoteManager. On success, the listener finds the row
 * still on screen and raises its shown count by one.
 */
package com.raltaro.yinghome.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltaro.yinghome.MyApplication;
import com.raltaro.yinghome.R;
import com.raltaro.yinghome.common.GetBitmapUtil;
import com.raltaro.yinghome.control.VideoSecActivity;
import com.raltaro.yinghome.entity.MyVideo;
import com.raltaro.yinghome.entity.VideoItem;
import com.raltaro.yinghome.model.biz.UpVoteManager;
import com.raltaro.yinghome.view.adapter.base.MyBaseAdapter;

@SuppressLint("InflateParams")
public class HomeAdapter extends MyBaseAdapter<MyVideo> {
	GridView gridView;

	public HomeAdapter(Context context, GridView gridView) {
		super(context);
		this.gridView = gridView;
	}

	@Override
	public View getMyView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are inflated once and their holder is kept in the tag; recycled rows skip both
		// steps.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.home_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.title.setText(list.get(position).getTitle());// 标题
		holder.lecturer.setText(list.get(position).getLectureName());// 讲师
		holder.upCount.setText(list.get(position).getUpCount());// 点赞数
		final ImageView imageView = holder.videoPicture;
		final String picture = list.get(position).getViedeoPicture();
		// The placeholder first; the row's image view carries the url of the picture it waits for.
		imageView.setImageResource(R.drawable.videoimg);
		imageView.setTag(picture);
		// Each bind starts a new GetBitmapUtil whose callback sets the bitmap on this row's image
		// view, unless the row has been bound to another picture meanwhile.
		GetBitmapUtil bitmapUtil = new GetBitmapUtil(
				new GetBitmapUtil.MyBitmapLisener() {
					@Override
					public void getBitmap(Bitmap bitmap) {
						// A recycled row gets a new tag when rebound, so an older load finishing
						// late finds a different url and leaves the image alone.
						if (picture.equals(imageView.getTag())) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
		bitmapUtil.getBit(picture);
		// All three views share one listener class, and Pcount's onClick tells them apart by view
		// id.
		holder.videoPicture.setOnClickListener(new Pcount(position));// 视频图片
		holder.upCount.setOnClickListener(new Pcount(position));// 点赞数
		holder.up.setOnClickListener(new Pcount(position));
		Log.i("upupup", list.get(position).getHasUp() + "" + position);
	// The up icon switches on hasUp against VideoItem.IS_TODAY_UP_YES, so a recycled row always
	// gets the icon matching its current entry.
	if(list.get(position).getHasUp()==VideoItem.IS_TODAY_UP_YES){ holder.up.setImageResource(R.drawable.main_b3y);	} else { holder.up.setImageResource(R.drawable.main_b3); }
		return convertView;
	}

	/**
	 * Click handler for one grid position. It opens the video or sends an up-vote, and on success
	 * updates the row it belongs to.
	 */
	private class Pcount implements View.OnClickListener {
		int position;
		UpVoteManager.AddUpCountListener listener = new UpVoteManager.AddUpCountListener() {
			@Override
			public void addUpCount() {
				// 子视图下标相对于第一个可见项
				View child = gridView.getChildAt(position
						- gridView.getFirstVisiblePosition());
				// If the row has scrolled out of view, getChildAt returns null and the shown count
				// is left unchanged.
				if (child == null) {
					return;
				}
				TextView tv = (TextView) child
						.findViewById(R.id.main_vtv_up1);
				// The new count comes from the text on screen, not from the entry: a row showing
				// 12 becomes 13. Text that is not a number throws NumberFormatException.
				tv.setText((Integer.parseInt(tv.getText().toString()) + 1) + "");
				((ImageView) child.findViewById(R.id.main_vimg_up1))
				.setImageResource(R.drawable.main_b3y); 	
			}
		};

		public Pcount(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_video1:// 看视频
				Intent intent = new Intent();
				// Only the video's number is passed, under the key videoNum.
				intent.putExtra("videoNum", list.get(position).getNum());
				intent.setClass(context, VideoSecActivity.class);
				context.startActivity(intent);
				break;
			// Tapping the count and tapping the icon do the same thing: an up-vote by the member
			// held in MyApplication.member for this video.
			case R.id.main_vtv_up1:// 点赞
				String memberNum = MyApplication.member.getNum();
				UpVoteManager upVoteManager1 = new UpVoteManager(context,
						memberNum, list.get(position).getNum(), listener);
				upVoteManager1.Upvote();
				break;
			case R.id.main_vimg_up1:// 点赞
				String memberNum2 = MyApplication.member.getNum();
				UpVoteManager upVoteManager2 = new UpVoteManager(context,
						memberNum2, list.get(position).getNum(), listener);
				upVoteManager2.Upvote();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Holds one home_item row's views. The ids map to fields by position in the layout, e.g. the
	 * lecturer uses main_v1_date.
	 */
	private class ViewHolder {
		TextView title;
		TextView lecturer;
		TextView upCount;
		ImageView videoPicture;
		ImageView up;

		public ViewHolder(View v) {
			lecturer  = (TextView) v.findViewById(R.id.main_v1_date);
			upCount = (TextView) v.findViewById(R.id.main_vtv_up1);
			videoPicture = (ImageView) v.findViewById(R.id.img_video1);
			title = (TextView) v.findViewById(R.id.video1_name);
			up=(ImageView) v.findViewById(R.id.main_vimg_up1);
		}
	}
}
