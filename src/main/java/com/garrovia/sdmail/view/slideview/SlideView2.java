/*
 * Uncovers the edit and delete area on the right by scrolling its content with the finger, using
 * events passed in through onRequireTouchEvent. On release it snaps open or closed without
 * animation. With canEdit false it ignores every passed-in event. The listener hears START_SCROLL
 * on down and ON or OFF on up or cancel.
 */
package com.garrovia.sdmail.view.slideview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.garrovia.sdmail.R;

/**
 * 可左滑的条目：内容在左，右侧隐藏着编辑（holder_edit）和删除（holder_delete）区，随手指滑出，松手时滑过一半则展开，
 * 否则收回。不可编辑的条目不滑动。触摸事件由 SlideListView2 转给被按下的条目。
 */
public class SlideView2 extends LinearLayout {

	public interface OnSlideListener {
		int SLIDE_STATUS_OFF = 0;
		int SLIDE_STATUS_START_SCROLL = 1;
		int SLIDE_STATUS_ON = 2;

		void onSlide(View view, int status);
	}

	private FrameLayout viewContent;
	private View holders;
	private OnSlideListener onSlideListener;
	private boolean canEdit = true;
	private float lastX;

	public SlideView2(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		View.inflate(context, R.layout.slide_view_merge2, this);
		viewContent = findViewById(R.id.view_content);
		// The action area is found as the second child the merge layout adds, not by id, so its
		// position in slide_view_merge2 matters.
		holders = getChildAt(1);
	}

	public void setContentView(View view) {
		viewContent.addView(view);
	}

	public void setOnSlideListener(OnSlideListener onSlideListener) {
		this.onSlideListener = onSlideListener;
	}

	public void setCanEdit(boolean canEdit) {
		this.canEdit = canEdit;
	}

	/** 收起操作区 */
	public void shrink() {
		// Jumps straight to closed without calling the listener.
		scrollTo(0, 0);
	}

	public void onRequireTouchEvent(MotionEvent event, int position) {
		// A row with editing off keeps whatever scroll it had when canEdit was set to false.
		if (!canEdit) {
			return;
		}
		int holderWidth = holders.getWidth();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			if (onSlideListener != null) {
				onSlideListener.onSlide(this, OnSlideListener.SLIDE_STATUS_START_SCROLL);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Follows the finger one to one: scrollX 0, lastX 300 and a move to 260 give 40, which
			// is then clamped to the range 0 to the holder width.
			int x = (int) (getScrollX() + lastX - event.getX());
			scrollTo(Math.max(0, Math.min(holderWidth, x)), 0);
			lastX = event.getX();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// With a 240 px area it opens only past 120 px: 121 snaps to 240, and 120 snaps back
			// to 0.
			boolean open = getScrollX() > holderWidth / 2;
			scrollTo(open ? holderWidth : 0, 0);
			if (onSlideListener != null) {
				onSlideListener.onSlide(this, open ? OnSlideListener.SLIDE_STATUS_ON : OnSlideListener.SLIDE_STATUS_OFF);
			}
			break;
		}
	}
}
