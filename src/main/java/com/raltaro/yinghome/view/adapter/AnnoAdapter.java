/*
 * Binds Anno entries to rows that slide sideways to reveal a delete button inside an
 * XSlideListView. getMyView wraps each inflated row in a SlideView and registers the adapter as
 * its slide listener. onSlide keeps at most one row open and passes the status to the list view. A
 * delete tap closes the open row, then posts the row's position to delayToRemoveHandler. That
 * handler, 300 ms later, asks the DeleteAnnoListener to remove the entry and refreshes the list.
 */
package com.raltaro.yinghome.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltaro.yinghome.R;
import com.raltaro.yinghome.entity.Anno;
import com.raltaro.yinghome.view.SlideListView.SlideView;
import com.raltaro.yinghome.view.SlideListView.XSlideListView;
import com.raltaro.yinghome.view.adapter.base.MyBaseAdapter;

/**
 * 公告界面ListView适配器
 */
@SuppressLint("HandlerLeak")
public class AnnoAdapter extends MyBaseAdapter<Anno> implements SlideView.OnSlideListener {
	DeleteAnnoListener listener;
	XSlideListView mListView;
	/**
	 * The row last reported as slid open; onSlide closes it when a different row opens.
	 */
	SlideView mLastSlideViewWithStatusOn;

	public AnnoAdapter(Context context, XSlideListView mListView,
			DeleteAnnoListener listener) {
		super(context);
		this.mListView = mListView;
		this.listener = listener;
	}

	@Override
	public View getMyView(final int position, View convertView, ViewGroup parent) {
		// The cast holds because this method returns only SlideViews, and those are what the list
		// hands back for reuse.
		SlideView slideView = (SlideView) convertView;
		ViewHolder holder;
		if (slideView == null) {
			View itemView = inflater.inflate(R.layout.right_item, null);
			slideView = new SlideView(context, R.layout.slide_view_merge,
					R.id.view_content);
			slideView.setMainContentView(itemView);
			holder = new ViewHolder(slideView);
			// The hidden right part's width comes from the list view, so every row slides the same
			// distance.
			slideView.setmHolderWidth(mListView.getRightViewWidth(),
					holder.llRightPart);
			slideView.setOnSlideListener(this);
			slideView.setTag(holder);
		} else {
			holder = (ViewHolder) slideView.getTag();
		}

		// Each bind stores this view on the entry and closes it, so a recycled row never appears
		// open for a different entry.
		list.get(position).slideView = slideView;
		list.get(position).slideView.shrink();
		holder.title.setText(list.get(position).getTitle());
		holder.date.setText(list.get(position).getDate());
		holder.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mLastSlideViewWithStatusOn != null) {
					mLastSlideViewWithStatusOn.smoothScrollTo(0, 0);
					mListView.setViewStatus(SlideView.SLIDE_STATUS_OFF);
				}
				// The position captured at bind time travels in arg1, and the removal runs 300 ms
				// after the open row starts scrolling shut.
				if (delayToRemoveHandler != null) {
					Message msg = delayToRemoveHandler.obtainMessage();
					msg.arg1 = position;
					delayToRemoveHandler.sendMessageDelayed(msg, 300);
				}
			}
		});
		return slideView;
	}

	@SuppressLint("HandlerLeak")
	public Handler delayToRemoveHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The listener removes the entry; the refresh afterwards makes the list redraw without
			// it.
			listener.dele(msg.arg1);
			notifyDataSetChanged();
		}
	};

	@Override
	public void onSlide(View view, int status) {
		if (mLastSlideViewWithStatusOn != null
				&& mLastSlideViewWithStatusOn != view) {
			mLastSlideViewWithStatusOn.shrink();
		}

		// 2: 滑动展开状态
		if (status == SlideView.SLIDE_STATUS_ON) {
			// The slid-open state is the only one remembered as the open row.
			mLastSlideViewWithStatusOn = (SlideView) view;
		}
		mListView.setViewStatus(status);
	}

	private class ViewHolder {
		TextView date;
		TextView title;

		ImageView delete;
		LinearLayout llRightPart;

		public ViewHolder(View v) {
			title = (TextView) v.findViewById(R.id.right_item_title);
			date = (TextView) v.findViewById(R.id.right_item_date);
			delete = (ImageView) v.findViewById(R.id.delete);
			llRightPart = (LinearLayout) v.findViewById(R.id.llRightPart);
		}
	}

	/**
	 * 删除公告提示接口
	 */
	public interface DeleteAnnoListener {
		void dele(int position);
	}
}
