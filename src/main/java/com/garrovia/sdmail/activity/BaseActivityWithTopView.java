/*
 * Adds a shared top bar to BaseActivity screens: onCreate looks up the bar's title, left and right
 * views, and each setter makes one of them visible and fills its text, optionally with a click
 * listener. Subclasses must call setContentView before super.onCreate so these lookups find the
 * bar.
 */
package com.garrovia.sdmail.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrovia.sdmail.R;

public abstract class BaseActivityWithTopView extends BaseActivity {
	protected TextView tv_top_title;
	protected Button bt_top_left;
	protected TextView tv_top_left;
	protected TextView tv_top_right;
	protected Button bt_top_right;
	protected RelativeLayout rl_right_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tv_top_title = getView(R.id.tv_top_title);
		tv_top_left = getView(R.id.tv_top_left);
		bt_top_left = getView(R.id.bt_top_left);
		tv_top_right = getView(R.id.tv_top_right);
		bt_top_right = getView(R.id.bt_top_right);
		rl_right_btn = getView(R.id.rl_right_btn);
	}

	protected void setTitle(String titleStr) {
		tv_top_title.setVisibility(View.VISIBLE);
		tv_top_title.setText(titleStr);
	}

	protected void setLeftTextView(String titleStr, View.OnClickListener onclick) {
		tv_top_left.setVisibility(View.VISIBLE);
		tv_top_left.setText(titleStr);
		tv_top_left.setOnClickListener(onclick);
	}

	protected void setTopRightTextView(String titleStr) {
		tv_top_right.setVisibility(View.VISIBLE);
		tv_top_right.setText(titleStr);
	}

	/**
	 * The overload without a listener keeps any listener set earlier, while this one replaces it.
	 */
	protected void setTopRightTextView(String titleStr, View.OnClickListener onclick) {
		tv_top_right.setVisibility(View.VISIBLE);
		tv_top_right.setText(titleStr);
		tv_top_right.setOnClickListener(onclick);
	}

}
