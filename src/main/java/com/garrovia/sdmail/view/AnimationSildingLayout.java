/*
 * Holds two list panes side by side, slides the right pane in from its own right edge over 300 ms,
 * and tells one listener when the slide ends. initLayout must run first: it finds the right pane
 * and hides it, and startSildingInAnimation needs that pane.
 */
package com.garrovia.sdmail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * 分类页的左右两栏：点左栏后右栏从右侧滑入
 */
public class AnimationSildingLayout extends LinearLayout {

	public interface OnSildingFinishListener {
		void onSildingFinish();
	}

	private View rightPane;
	private OnSildingFinishListener listener;

	public AnimationSildingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 两个列表所在的栏即左右两栏；右栏开始时隐藏 */
	public void initLayout(ListView left, ListView right) {
		// The pane is the list's parent view, not the list itself, so the whole container is
		// hidden and animated.
		rightPane = (View) right.getParent();
		rightPane.setVisibility(View.GONE);
	}

	public void setOnSildingFinishListener(OnSildingFinishListener listener) {
		this.listener = listener;
	}

	public void startSildingInAnimation(int position) {
		// The pane is made visible before the animation starts, because a GONE view is not drawn.
		rightPane.setVisibility(View.VISIBLE);
		// A from-X of 1f relative to self starts the pane one full pane width to the right; Y
		// stays 0, so the motion is only horizontal.
		TranslateAnimation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
		in.setDuration(300);
		in.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// With no listener set, the slide ends without any callback.
				if (listener != null) {
					listener.onSildingFinish();
				}
			}
		});
		rightPane.startAnimation(in);
	}
}
