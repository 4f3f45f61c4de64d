/*
 * A ListView that passes each touch event to the slide view of the row pressed at the last down,
 * along with that row's position. ListView then processes the same event, so the row can slide and
 * the list can scroll. Rows must be SlideListViewBean items that carry a slideView.
 */
package com.garrovia.sdmail.view.slideview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.garrovia.sdmail.model.SlideListViewBean;
import com.garrovia.sdmail.util.LogUtil;

/**
 * 只适用于条目为SlideListViewBean（含SlideView）的listView；条目没有SlideView时不转发
 */
public class SlideListView extends ListView {
	private SlideView mFocusedItemView;
	private int position;

	public SlideListView(Context context) {
		super(context);
	}

	public SlideListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SlideListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * A down event picks the touched row's SlideView. That view then gets every later event, with
	 * the position from the down event. ListView still handles each event afterwards.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				int x = (int) ev.getX();
				int y = (int) ev.getY();
				// pointToPosition counts header rows too, and returns INVALID_POSITION for a point
				// that is on no row.
				position = pointToPosition(x, y);
				LogUtil.e("SlideListView", "postion="+position+"");
				// A down on no row keeps the view picked by an earlier down. That view still gets
				// the events, but with position INVALID_POSITION.
				if (position != INVALID_POSITION) {
					// Assumes every adapter item is a SlideListViewBean.
					SlideListViewBean data = (SlideListViewBean) getItemAtPosition(position);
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

		// This is null only until the first down on a row, or when that row's bean has no
		// slideView.
		if (mFocusedItemView != null) {
			LogUtil.i("SlideListView", "我是第"+position+"个条目");
			mFocusedItemView.onRequireTouchEvent(ev,position);
		}

		return super.onTouchEvent(ev);
	}
}
