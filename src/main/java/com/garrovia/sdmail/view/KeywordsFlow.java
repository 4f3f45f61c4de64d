/*
 * A FrameLayout subclass whose only addition is a duration value, set through setDuration and kept
 * in a field.
 */
package com.garrovia.sdmail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 搜索页的关键字浮动区（动画时长可设）
 */
public class KeywordsFlow extends FrameLayout {

	private long duration;

	public KeywordsFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}
}
