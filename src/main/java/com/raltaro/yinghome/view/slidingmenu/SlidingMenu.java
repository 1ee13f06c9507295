/*
 * Stacks a menu frame under a content frame and slides the content right by translationX to
 * uncover the menu, leaving mBehindOffset pixels of content visible. attachToActivity moves the
 * activity's content views into the upper frame. setMode must come before setBehindOffsetRes,
 * which sets the margin only for LEFT. A horizontal drag past the touch slop is taken over,
 * tracked with a VelocityTracker, and ends in an animated slide fully open or closed.
 */
package com.raltaro.yinghome.view.slidingmenu;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 侧滑菜单: 菜单在内容下面, 内容向右滑开后露出菜单, 右边留下 behind offset 宽的内容.
 */
public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;
	/** 只滑动内容区 (android.R.id.content), 标题栏不动 */
	public static final int SLIDING_CONTENT = 1;

	/**
	 * Pixels per second, matching computeCurrentVelocity(1000) below.
	 */
	private static final int FLING_VELOCITY = 500;

	private FrameLayout mBehind;// 菜单
	private FrameLayout mAbove;// 内容
	private int mMode = LEFT;
	private int mTouchMode = TOUCHMODE_FULLSCREEN;
	private int mBehindOffset;
	private boolean mMenuShowing;

	private int mTouchSlop;
	private float mDownX, mDownY, mLastX;
	private boolean mDragging;
	private VelocityTracker mVelocityTracker;

	public SlidingMenu(Activity activity) {
		super(activity);
		mTouchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
		mBehind = new FrameLayout(activity);
		mAbove = new FrameLayout(activity);
		// The menu is added first so the content frame draws above it and receives touches first.
		addView(mBehind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(mAbove, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMode(int mode) {
		mMode = mode;
	}

	public void setTouchModeAbove(int touchMode) {
		mTouchMode = touchMode;
	}

	public void setBehindOffsetRes(int resId) {
		mBehindOffset = getResources().getDimensionPixelSize(resId);
		LayoutParams lp = (LayoutParams) mBehind.getLayoutParams();
		// LEFT: 菜单靠左, 右边留出 offset 给滑开的内容
		if (mMode == LEFT)
			lp.rightMargin = mBehindOffset;
		mBehind.setLayoutParams(lp);
	}

	/**
	 * 把 activity 的内容移到滑动的部分里, 再把自己放进 activity 的内容区.
	 */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		// Index 0 each time because every removal shifts the rest down; a view must leave its
		// parent before mAbove can take it.
		while (content.getChildCount() > 0) {
			View child = content.getChildAt(0);
			content.removeViewAt(0);
			mAbove.addView(child);
		}
		// 内容不透明, 菜单只在滑开处露出
		TypedArray a = activity.getTheme().obtainStyledAttributes(new int[] { android.R.attr.windowBackground });
		mAbove.setBackground(a.getDrawable(0));
		a.recycle();
		content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(int layoutRes) {
		mBehind.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutRes, mBehind, true);
	}

	public void showMenu() {
		mMenuShowing = true;
		slideTo(getMenuWidth());
	}

	public void showContent() {
		mMenuShowing = false;
		slideTo(0);
	}

	public boolean isMenuShowing() {
		return mMenuShowing;
	}

	/**
	 * For example, a 480 wide view with a 60 offset opens the content by 420.
	 */
	private int getMenuWidth() {
		return getWidth() - mBehindOffset;
	}

	private void slideTo(float x) {
		// Cancelling first stops an unfinished slide from competing with the new target.
		mAbove.animate().cancel();
		mAbove.animate().translationX(x).setDuration(250).start();
	}

	/**
	 * The content's left edge sits at its translation, so any x at or right of it lands on the
	 * visible content strip.
	 */
	private boolean onContent(float x) {
		return x >= mAbove.getTranslationX();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// With touch mode NONE, touches are ignored only while closed, so an open menu can still
		// be closed by tapping the content.
		if (mTouchMode == TOUCHMODE_NONE && !mMenuShowing)
			return false;
		float x = ev.getX(), y = ev.getY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = x;
			mDownY = y;
			mDragging = false;
			// 菜单打开时内容区不接受点击, 点一下就关上
			return mMenuShowing && onContent(x);
		case MotionEvent.ACTION_MOVE:
			if (isHorizontalDrag(x, y)) {
				startDrag(ev);
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mTouchMode == TOUCHMODE_NONE && !mMenuShowing)
			return false;
		float x = ev.getX(), y = ev.getY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = x;
			mDownY = y;
			mDragging = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging && isHorizontalDrag(x, y))
				startDrag(ev);
			if (mDragging) {
				mVelocityTracker.addMovement(ev);
				float max = getMenuWidth();
				// Adds the move since the last event and clamps to [0, menu width]; at translation
				// 100 with x going from 200 to 150, the content moves to 50.
				float t = Math.max(0, Math.min(max, mAbove.getTranslationX() + x - mLastX));
				mAbove.setTranslationX(t);
				mLastX = x;
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mDragging) {
				mVelocityTracker.addMovement(ev);
				mVelocityTracker.computeCurrentVelocity(1000);
				float v = mVelocityTracker.getXVelocity();
				// Released here; startDrag obtains a new tracker for the next drag.
				mVelocityTracker.recycle();
				mVelocityTracker = null;
				mDragging = false;
				// A fast right fling opens and a fast left fling closes; otherwise the half passed
				// wins: with menu width 420 and v 100, translation 250 opens and 200 closes.
				if (v > FLING_VELOCITY || (v > -FLING_VELOCITY && mAbove.getTranslationX() > getMenuWidth() / 2)) {
					showMenu();
				} else {
					showContent();
				}
			} else if (mMenuShowing && ev.getActionMasked() == MotionEvent.ACTION_UP && onContent(x)) {
				showContent();
			}
			return true;
		}
		return false;
	}

	private boolean isHorizontalDrag(float x, float y) {
		float dx = Math.abs(x - mDownX);
		// Needs fullscreen touch mode, travel beyond the system touch slop, and more horizontal
		// than vertical travel.
		return mTouchMode == TOUCHMODE_FULLSCREEN && dx > mTouchSlop && dx > Math.abs(y - mDownY);
	}

	private void startDrag(MotionEvent ev) {
		mDragging = true;
		// Restarting mLastX here keeps the content from jumping by the slop already travelled.
		mLastX = ev.getX();
		mAbove.animate().cancel();
		mVelocityTracker = VelocityTracker.obtain();
		mVelocityTracker.addMovement(ev);
	}
}
