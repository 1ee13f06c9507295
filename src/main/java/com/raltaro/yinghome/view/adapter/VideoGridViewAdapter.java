package com.raltaro.yinghome.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltaro.yinghome.MyApplication;
import com.raltaro.yinghome.R;
import com.raltaro.yinghome.common.DateFormateUtil;
import com.raltaro.yinghome.entity.VideoItem;
import com.raltaro.yinghome.view.adapter.base.MyBaseAdapter;

import java.util.List;

/**
 * 视频GridView: 视频图片和点赞图标的点击交给 onItemClick(position, view)
 */
public abstract class VideoGridViewAdapter extends MyBaseAdapter<VideoItem> {

	public VideoGridViewAdapter(Context context, List<VideoItem> list) {
		super(context);
		addendData(list, true);
	}

	/**
	 * 行内控件被点击, view 是被点的控件
	 */
	public abstract void onItemClick(int position, View view);

	public void append(List<VideoItem> data, boolean clear) {
		addendData(data, clear);
	}

	public void clearAlldata() {
		clearAdapter();
	}

	@SuppressLint("InflateParams")
	@Override
	public View getMyView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.video_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		VideoItem item = list.get(position);
		holder.title.setText(item.getTitle());// 标题
		holder.date.setText(DateFormateUtil.getFormatedDateTime("yyyy-MM-dd",
				item.getDatetime()));
		holder.upcount.setText(item.getUpCount() + "");// 点赞数
		MyApplication.imageLoader.displayImage(item.getViedeoPicture(),
				holder.imgVideo, MyApplication.options);
		// 今日赞过的显示已赞图标
		holder.up.setImageResource(item.getHasUp() == VideoItem.IS_TODAY_UP_YES
				? R.drawable.main_b3y : R.drawable.main_b3);
		holder.imgVideo.setOnClickListener(new ItemClick(position));// 看视频
		holder.up.setOnClickListener(new ItemClick(position));// 点赞
		return convertView;
	}

	/**
	 * 把点击连同位置交给 onItemClick
	 */
	protected class ItemClick implements View.OnClickListener {
		int position;

		public ItemClick(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			onItemClick(position, v);
		}
	}

	private class ViewHolder {
		TextView title, date, upcount;
		ImageView imgVideo, up;

		public ViewHolder(View v) {
			title = (TextView) v.findViewById(R.id.mv_video1_name);
			date = (TextView) v.findViewById(R.id.mv_main_v1_date);
			upcount = (TextView) v.findViewById(R.id.mv_main_btv_1);
			imgVideo = (ImageView) v.findViewById(R.id.mv_img_video1);
			up = (ImageView) v.findViewById(R.id.mv_main_bimg_1);
		}
	}
}
