package com.garrovia.sdmail.view.slideview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.garrovia.sdmail.model.SlideListViewBean2;
import com.garrovia.sdmail.util.LogUtil;

/**
 * 只适用于条目为SlideListViewBean2（含SlideView2）的listView
 */
public class SlideListView2 extends ListView {
	private SlideView2 mFocusedItemView;
	private int position;

	public SlideListView2(Context context) {
		super(context);
	}

	public SlideListView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SlideListView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * A down event picks the touched row's SlideView2 (none off the rows). That view then gets every
	 * later event, with the position from the down event. ListView still handles each event afterwards.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				int x = (int) ev.getX();
				int y = (int) ev.getY();
				position = pointToPosition(x, y);
				LogUtil.e("SlideListView", "postion="+position+"");
				mFocusedItemView = null;
				if (position != INVALID_POSITION) {
					// Assumes every adapter item is a SlideListViewBean2.
					SlideListViewBean2 data = (SlideListViewBean2) getItemAtPosition(position);
					mFocusedItemView = data.slideView;
					LogUtil.e("SlideListView", "FocusedItemView="+mFocusedItemView+"");
				}
				break;
			case MotionEvent.ACTION_MOVE:
				break;
			case MotionEvent.ACTION_UP:
				break;
			default:
				break;
		}

		if (mFocusedItemView != null) {
			LogUtil.i("SlideListView2", "我是第"+position+"个条目");
			mFocusedItemView.onRequireTouchEvent(ev,position);
		}

		return super.onTouchEvent(ev);
	}
}
