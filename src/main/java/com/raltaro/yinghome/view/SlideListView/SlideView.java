package com.raltaro.yinghome.view.SlideListView;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 可向左滑出右边(删除)部分的列表行. 触摸事件由SlideListView转来.
 */
public class SlideView extends LinearLayout {
	public static final int SLIDE_STATUS_OFF = 0;
	public static final int SLIDE_STATUS_START_SCROLL = 1;
	public static final int SLIDE_STATUS_ON = 2;

	private ViewGroup mViewContent;
	private int mHolderWidth;
	private ObjectAnimator mAnimator;
	private OnSlideListener mOnSlideListener;
	private int mLastX;
	private boolean mStarted;

	public interface OnSlideListener {
		void onSlide(View view, int status);
	}

	public SlideView(Context context, int mergeLayoutRes, int contentId) {
		super(context);
		setOrientation(HORIZONTAL);
		View.inflate(context, mergeLayoutRes, this);
		mViewContent = (ViewGroup) findViewById(contentId);
	}

	public void setMainContentView(View view) {
		mViewContent.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	/** 右边部分的宽度, 也是最多能滑开的距离 */
	public void setmHolderWidth(int width, LinearLayout rightPart) {
		mHolderWidth = width;
		ViewGroup.LayoutParams lp = rightPart.getLayoutParams();
		lp.width = width;
		rightPart.setLayoutParams(lp);
	}

	public void setOnSlideListener(OnSlideListener listener) {
		mOnSlideListener = listener;
	}

	/** 立刻收起 */
	public void shrink() {
		if (mAnimator != null)
			mAnimator.cancel();
		scrollTo(0, 0);
	}

	public void smoothScrollTo(int destX, int destY) {
		if (mAnimator != null)
			mAnimator.cancel();
		mAnimator = ObjectAnimator.ofPropertyValuesHolder(this, PropertyValuesHolder.ofInt("scrollX", getScrollX(), destX),
				PropertyValuesHolder.ofInt("scrollY", getScrollY(), destY));
		mAnimator.setDuration(Math.abs(destX - getScrollX()) * 3);
		mAnimator.start();
	}

	/** 手指按下, 滑动, 抬起: 滑过一半宽度就展开, 否则收起 */
	public void onRequireTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (mAnimator != null)
				mAnimator.cancel();
			mStarted = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mStarted) {
				mStarted = true;
				report(SLIDE_STATUS_START_SCROLL);
			}
			int newScrollX = Math.max(0, Math.min(mHolderWidth, getScrollX() + mLastX - x));
			scrollTo(newScrollX, 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			boolean open = getScrollX() > mHolderWidth / 2;
			smoothScrollTo(open ? mHolderWidth : 0, 0);
			report(open ? SLIDE_STATUS_ON : SLIDE_STATUS_OFF);
			break;
		}
		mLastX = x;
	}

	private void report(int status) {
		if (mOnSlideListener != null)
			mOnSlideListener.onSlide(this, status);
	}
}
