package com.raltaro.yinghome.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.raltaro.yinghome.entity.MyVideo;
import com.raltaro.yinghome.entity.VideoItem;
import com.raltaro.yinghome.view.adapter.base.MyBaseAdapter;

/**
 * 我的收藏ListView: 关注的视频, 行布局同音频列表
 */
public class CollectAdapter extends MyBaseAdapter<MyVideo> {

	public CollectAdapter(Context context) {
		super(context);
	}

	@Override
	public View getMyView(int position, View convertView, ViewGroup parent) {
		VideoListHolder holder = VideoListHolder.get(inflater, convertView);
		MyVideo video = list.get(position);
		// datetime 是毫秒数的文字
		holder.show(video.getViedeoPicture(), video.getTitle(),
				video.getLectureName(), Long.parseLong(video.getDatetime()),
				video.getUpCount(), video.getHasUp() == VideoItem.IS_TODAY_UP_YES);
		return holder.view;
	}
}
