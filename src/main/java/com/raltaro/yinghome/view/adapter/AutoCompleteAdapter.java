package com.raltaro.yinghome.view.adapter;

import android.content.Context;

import com.raltaro.yinghome.entity.SearchResult;
import com.raltaro.yinghome.view.adapter.base.TextItemAdapter;

/**
 * 搜索联想列表: 每行显示联想到的视频名称
 */
public class AutoCompleteAdapter extends TextItemAdapter<SearchResult> {

	public AutoCompleteAdapter(Context context) {
		super(context);
	}

	@Override
	protected String getText(SearchResult item) {
		return item.getVideoName();
	}
}
