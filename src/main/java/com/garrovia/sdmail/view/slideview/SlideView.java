package com.garrovia.sdmail.view.slideview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.garrovia.sdmail.R;

/**
 * 可左滑的条目：内容在左，右侧隐藏的操作区（id holder）随手指滑出
 */
public class SlideView extends LinearLayout {

	public interface OnSlideListener {
		int SLIDE_STATUS_OFF = 0;
		int SLIDE_STATUS_START_SCROLL = 1;
		int SLIDE_STATUS_ON = 2;

		void onSlide(View view, int status);
	}

	private FrameLayout viewContent;
	private OnSlideListener onSlideListener;
	private float lastX;

	public SlideView(Context context) {
		this(context, R.layout.slide_view_merge);
	}

	protected SlideView(Context context, int layout) {
		super(context);
		setOrientation(HORIZONTAL);
		View.inflate(context, layout, this);
		viewContent = (FrameLayout) findViewById(R.id.view_content);
	}

	/** 条目内容占满一屏宽，操作区在屏幕右侧之外 */
	public void setContentView(View view) {
		viewContent.getLayoutParams().width = getResources().getDisplayMetrics().widthPixels;
		viewContent.addView(view);
	}

	public void setOnSlideListener(OnSlideListener onSlideListener) {
		this.onSlideListener = onSlideListener;
	}

	/** 收起操作区 */
	public void shrink() {
		scrollTo(0, 0);
	}

	/** 由列表转来的触摸事件：横向拖动，松开时超过一半就展开，否则收起 */
	public void onRequireTouchEvent(MotionEvent event, int position) {
		int holderWidth = getChildAt(1).getWidth();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			if (onSlideListener != null) {
				onSlideListener.onSlide(this, OnSlideListener.SLIDE_STATUS_START_SCROLL);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			int x = (int) (getScrollX() + lastX - event.getX());
			scrollTo(Math.max(0, Math.min(holderWidth, x)), 0);
			lastX = event.getX();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			boolean open = getScrollX() > holderWidth / 2;
			scrollTo(open ? holderWidth : 0, 0);
			if (onSlideListener != null) {
				onSlideListener.onSlide(this, open ? OnSlideListener.SLIDE_STATUS_ON : OnSlideListener.SLIDE_STATUS_OFF);
			}
			break;
		}
	}
}
