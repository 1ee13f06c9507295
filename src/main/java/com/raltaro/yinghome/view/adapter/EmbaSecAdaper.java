package com.raltaro.yinghome.view.adapter;

import android.content.Context;

import com.raltaro.yinghome.entity.EmbaTwoClass;
import com.raltaro.yinghome.view.adapter.base.TextItemAdapter;

/**
 * EMBA二级分类的GridView: 每格显示分类名称和视频数量, 如 "战略管理(12)"
 */
public class EmbaSecAdaper extends TextItemAdapter<EmbaTwoClass> {

	public EmbaSecAdaper(Context context) {
		super(context);
	}

	@Override
	protected String getText(EmbaTwoClass item) {
		return item.getTwoclassName() + "(" + item.getVideoCount() + ")";
	}
}
