package com.raltaro.yinghome.view.adapter;

import android.view.View;

import java.util.List;

/**
 * 课程二级页面的ViewPager适配器(简介, 目录, 评价), 与引导页相同
 */
public class VideoSecAdapter extends FirstRunPageAdapter {

	public VideoSecAdapter(List<View> views) {
		super(views);
	}
}
