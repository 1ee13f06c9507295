package com.raltaro.yinghome.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.raltaro.yinghome.entity.VideoItem;

import java.util.List;

/**
 * 音频ListView: 数据和点击回调同视频GridView, 行布局为 video_list_item.
 * 只有点赞图标的点击交给 onItemClick, 整行的点击由 ListView 的 OnItemClickListener 处理
 */
public abstract class VoiceListViewAdapter extends VideoGridViewAdapter {

	public VoiceListViewAdapter(Context context, List<VideoItem> list) {
		super(context, list);
	}

	public List<VideoItem> getAdapterData() {
		return list;
	}

	@Override
	public View getMyView(int position, View convertView, ViewGroup parent) {
		VideoListHolder holder = VideoListHolder.get(inflater, convertView);
		VideoItem item = list.get(position);
		holder.show(item.getViedeoPicture(), item.getTitle(),
				item.getLectureName(), item.getDatetime(), item.getUpCount() + "",
				item.getHasUp() == VideoItem.IS_TODAY_UP_YES);
		holder.up.setOnClickListener(new ItemClick(position));// 点赞
		return holder.view;
	}
}
