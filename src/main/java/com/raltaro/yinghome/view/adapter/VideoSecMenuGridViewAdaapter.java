package com.raltaro.yinghome.view.adapter;

import android.content.Context;

import com.raltaro.yinghome.entity.VideoSecMenuEntity;
import com.raltaro.yinghome.view.adapter.base.TextItemAdapter;

import java.util.List;

/**
 * 二级分类菜单的GridView: 每格显示分类名称
 */
public class VideoSecMenuGridViewAdaapter extends TextItemAdapter<VideoSecMenuEntity> {

	public VideoSecMenuGridViewAdaapter(Context context) {
		super(context);
	}

	public void addList(List<VideoSecMenuEntity> data, boolean clear) {
		addendData(data, clear);
	}

	@Override
	protected String getText(VideoSecMenuEntity item) {
		return item.getName();
	}
}
