package com.raltaro.yinghome.view.adapter;

import android.content.Context;

import com.raltaro.yinghome.entity.MyVoice;
import com.raltaro.yinghome.view.adapter.base.TextItemAdapter;

/**
 * 精华音频列表: 每行显示标题和讲师
 */
public class VoiceEssAdapter extends TextItemAdapter<MyVoice> {

	public VoiceEssAdapter(Context context) {
		super(context);
	}

	@Override
	protected String getText(MyVoice item) {
		return item.getTitle() + "　讲师：" + item.getLectureName();
	}
}
