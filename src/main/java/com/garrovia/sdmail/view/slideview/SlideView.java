/*
 * Scrolls its own content sideways, between 0 and the holder's width, to uncover the area on the
 * right. It is driven by events passed in through onRequireTouchEvent, not by its own touch
 * handling. Releases and shrink animate with a Scroller that computeScroll advances on each
 * redraw. The listener hears START_SCROLL on down and ON or OFF on release.
 */
package com.garrovia.sdmail.view.slideview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.garrovia.sdmail.R;

/**
 * 可左滑的条目：内容在左，右侧隐藏着 id 为 holder 的删除区。左滑露出，松手时滑过四分之三则展开，否则收回。
 * 触摸事件由 SlideListView 转给被按下的条目。
 */
public class SlideView extends LinearLayout {

	public interface OnSlideListener {
		int SLIDE_STATUS_OFF = 0;
		int SLIDE_STATUS_START_SCROLL = 1;
		int SLIDE_STATUS_ON = 2;

		void onSlide(View view, int status);
	}

	private LinearLayout mViewContent;
	private View mHolder;
	private Scroller mScroller;
	private OnSlideListener mOnSlideListener;
	private int mLastX;
	private int mLastY;

	public SlideView(Context context) {
		super(context);
		mScroller = new Scroller(context);
		setOrientation(LinearLayout.HORIZONTAL);
		// The merge layout adds its children straight into this horizontal layout, and it must
		// contain view_content and holder.
		View.inflate(context, R.layout.slide_view_merge, this);
		mViewContent = findViewById(R.id.view_content);
		mHolder = findViewById(R.id.holder);
	}

	public void setContentView(View view) {
		mViewContent.addView(view);
	}

	public void setOnSlideListener(OnSlideListener onSlideListener) {
		mOnSlideListener = onSlideListener;
	}

	/** 收起删除区 */
	public void shrink() {
		if (getScrollX() != 0) {
			smoothScrollTo(0);
		}
	}

	public void onRequireTouchEvent(MotionEvent event, int position) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		int scrollX = getScrollX();
		int holderWidth = mHolder.getWidth();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A new press stops any running settle animation, so the finger takes over from the
			// current position.
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			if (mOnSlideListener != null) {
				mOnSlideListener.onSlide(this, OnSlideListener.SLIDE_STATUS_START_SCROLL);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			int deltaX = x - mLastX;
			// 竖向为主的移动留给列表滚动
			if (Math.abs(deltaX) >= Math.abs(y - mLastY) * 2 && deltaX != 0) {
				// Moving left gives a negative deltaX, which raises scrollX. With scrollX 50,
				// deltaX -30 and a 200 px holder, the target is 80, and the result is always kept
				// within 0 to 200.
				scrollTo(Math.max(0, Math.min(holderWidth, scrollX - deltaX)), 0);
			}
			break;
		case MotionEvent.ACTION_UP:
			// With a 200 px holder the area opens only past 150 px: scrollX 160 snaps to 200, and
			// 140 snaps back to 0.
			int newScrollX = scrollX > holderWidth * 0.75 ? holderWidth : 0;
			smoothScrollTo(newScrollX);
			if (mOnSlideListener != null) {
				mOnSlideListener.onSlide(this, newScrollX == 0 ? OnSlideListener.SLIDE_STATUS_OFF
						: OnSlideListener.SLIDE_STATUS_ON);
			}
			break;
		default:
			break;
		}
		// These are saved after every event, down included, so the first move's delta is measured
		// from the press point.
		mLastX = x;
		mLastY = y;
	}

	private void smoothScrollTo(int destX) {
		int scrollX = getScrollX();
		// The duration is 3 ms per pixel, so closing from 200 px takes 600 ms; a zero distance
		// gives a zero-length scroll.
		mScroller.startScroll(scrollX, 0, destX - scrollX, 0, Math.abs(destX - scrollX) * 3);
		invalidate();
	}

	@Override
	public void computeScroll() {
		// This returns true while the scroll runs. Each step scrolls and asks for another redraw,
		// which calls computeScroll again until the scroll finishes.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}
}
