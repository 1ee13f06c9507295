package com.raltaro.yinghome.view.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltaro.yinghome.MyApplication;
import com.raltaro.yinghome.R;
import com.raltaro.yinghome.common.DateFormateUtil;

/**
 * video_list_item 一行的控件(图片, 标题, 讲师, 日期, 点赞图标和点赞数), 音频列表和收藏列表共用
 */
class VideoListHolder {
	View view;// 整行
	ImageView img, up;
	TextView title, lecturer, date, upcount;

	/**
	 * 新行先加载布局并把holder存入tag, 复用的行取出tag里的holder
	 */
	@SuppressLint("InflateParams")
	static VideoListHolder get(LayoutInflater inflater, View convertView) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.video_list_item, null);
			convertView.setTag(new VideoListHolder(convertView));
		}
		return (VideoListHolder) convertView.getTag();
	}

	private VideoListHolder(View v) {
		view = v;
		img = (ImageView) v.findViewById(R.id.list_item_img);
		title = (TextView) v.findViewById(R.id.list_item_title);
		lecturer = (TextView) v.findViewById(R.id.list_item_lecturer);
		date = (TextView) v.findViewById(R.id.list_item_date);
		up = (ImageView) v.findViewById(R.id.qiguan_item_up);
		upcount = (TextView) v.findViewById(R.id.qiguan_item_upcount);
	}

	void show(String picture, String title, String lecturer, long datetime,
			String upCount, boolean hasUp) {
		MyApplication.imageLoader.displayImage(picture, img,
				MyApplication.options);
		this.title.setText(title);
		this.lecturer.setText(lecturer);
		date.setText(DateFormateUtil.getFormatedDateTime("yyyy-MM-dd", datetime));
		upcount.setText(upCount);
		// 今日赞过的显示已赞图标
		up.setImageResource(hasUp ? R.drawable.main_b3y : R.drawable.main_b3);
	}
}
