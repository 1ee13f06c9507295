package com.raltaro.yinghome.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.raltaro.yinghome.MyApplication;
import com.raltaro.yinghome.R;
import com.raltaro.yinghome.entity.SearchClick;
import com.raltaro.yinghome.view.adapter.base.MyBaseAdapter;

/**
 * 搜索结果ListView
 */
public class SearchClickAdapter extends MyBaseAdapter<SearchClick> {

	/**
	 * 图片由 imageLoader 直接显示到行内的 ImageView, 不必在 listView 里按 tag 查找
	 */
	public SearchClickAdapter(Context context, ListView listView) {
		super(context);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getMyView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.search_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SearchClick item = list.get(position);
		MyApplication.imageLoader.displayImage(item.getVideoPicture(),
				holder.picture, MyApplication.options);
		holder.title.setText(item.getVideoTitle());// 标题
		holder.lecturer.setText(item.getLecturerName());// 讲师
		holder.type.setText(item.getType());// 分类
		holder.credit.setText("学分：" + item.getCredit());
		holder.time.setText("时长：" + item.getTime());
		return convertView;
	}

	private class ViewHolder {
		ImageView picture;
		TextView title, lecturer, type, credit, time;

		public ViewHolder(View v) {
			picture = (ImageView) v.findViewById(R.id.search_item_img);
			title = (TextView) v.findViewById(R.id.search_item_title);
			lecturer = (TextView) v.findViewById(R.id.search_item_lecturer);
			type = (TextView) v.findViewById(R.id.search_item_type);
			credit = (TextView) v.findViewById(R.id.search_item_credit);
			time = (TextView) v.findViewById(R.id.search_item_time);
		}
	}
}
