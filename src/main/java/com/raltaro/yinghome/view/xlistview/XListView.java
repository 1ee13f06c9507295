/*
 * Adds a clickable header and footer to a ListView: the header click starts a refresh, and the
 * footer click or coming to rest with the last row in view starts a load. Each start sets a busy
 * flag, changes the text and calls the listener once. The owner must call stopRefresh or
 * stopLoadMore when done, or later requests are ignored. Both features stay disabled until the
 * matching enable setter turns them on.
 */
package com.raltaro.yinghome.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.raltaro.yinghome.R;

/**
 * 底部可加载更多的ListView: 点底部或滑到最后一行时加载更多, 头部(打开时)点一下刷新.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
	private IXListViewListener mListener;
	private TextView mHeaderText;
	private TextView mFooterText;
	private boolean mEnablePullRefresh;
	private boolean mEnablePullLoad;
	private boolean mPullRefreshing;
	private boolean mPullLoading;

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View header = inflater.inflate(R.layout.xlistview_header, this, false);
		mHeaderText = (TextView) header.findViewById(R.id.xlistview_header_text);
		header.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startRefresh();
			}
		});
		addHeaderView(header);
		View footer = inflater.inflate(R.layout.xlistview_footer, this, false);
		mFooterText = (TextView) footer.findViewById(R.id.xlistview_footer_text);
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footer);
		setOnScrollListener(this);
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		// Only the text is hidden; the header row stays in the list, and startRefresh drops its
		// clicks while disabled.
		mHeaderText.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		mFooterText.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListener = l;
	}

	public void stopRefresh() {
		mPullRefreshing = false;
		mHeaderText.setText("点击刷新");
	}

	public void stopLoadMore() {
		mPullLoading = false;
		mFooterText.setText("查看更多");
	}

	private void startRefresh() {
		if (!mEnablePullRefresh || mPullRefreshing)
			return;
		mPullRefreshing = true;
		mHeaderText.setText("正在刷新...");
		if (mListener != null)
			mListener.onRefresh();
	}

	private void startLoadMore() {
		// The busy flag stops repeated clicks and scroll stops from asking for another page before
		// stopLoadMore.
		if (!mEnablePullLoad || mPullLoading)
			return;
		mPullLoading = true;
		mFooterText.setText("正在加载...");
		if (mListener != null)
			mListener.onLoadMore();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 用户滑到了最后一行(底部)
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1)
			startLoadMore();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
