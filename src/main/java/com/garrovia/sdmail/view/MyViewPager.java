/*
 * A ViewPager whose swiping can be switched off with setScanScroll, and whose touch interception
 * clears the static boolPageNotChange flags of IndexFragment and ProductInfoActivity.
 */
package com.garrovia.sdmail.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.garrovia.sdmail.activity.ProductInfoActivity;
import com.garrovia.sdmail.fragment.IndexFragment;

/**
 * 广告位 ViewPager：可关闭滑动；手指按在上面时自动翻页暂停一次
 */
public class MyViewPager extends ViewPager {

	private boolean isCanScroll = true;

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScanScroll(boolean isCanScroll) {
		this.isCanScroll = isCanScroll;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Both flags are cleared on every intercepted event, before the scroll check, even while
		// scrolling is off.
		IndexFragment.boolPageNotChange = false;
		ProductInfoActivity.boolPageNotChange = false;
		// With scrolling off, the pager neither intercepts nor consumes touches, so they go on to
		// other views.
		return isCanScroll && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return isCanScroll && super.onTouchEvent(ev);
	}
}
