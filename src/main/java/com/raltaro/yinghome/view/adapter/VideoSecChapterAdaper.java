package com.raltaro.yinghome.view.adapter;

import android.content.Context;

import com.raltaro.yinghome.entity.VideoChapter;
import com.raltaro.yinghome.view.adapter.base.TextItemAdapter;

/**
 * 视频章节列表: 每行显示章节标题
 */
public class VideoSecChapterAdaper extends TextItemAdapter<VideoChapter> {

	public VideoSecChapterAdaper(Context context) {
		super(context);
	}

	@Override
	protected String getText(VideoChapter item) {
		return item.getFileTitle();
	}
}
