package com.raltaro.yinghome.view.SlideListView;

import android.content.Context;
import android.util.AttributeSet;

import com.raltaro.yinghome.view.xlistview.XListView;

/**
 * 底部可加载更多、行可向左滑开的ListView.
 * 头部总在第0行(不刷新时高度为0), 所以数据行是第1到第n行.
 */
public class XSlideListView extends SlideListView {

	public interface IXListViewListener extends XListView.IXListViewListener {
	}

	public XSlideListView(Context context) {
		super(context);
	}

	public XSlideListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public XSlideListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
