/*
 * Wraps a caller-supplied view in a popup that spans the full width, is as tall as its content,
 * takes focus, uses the AnimBottom animation style and has a fully transparent background.
 */
package com.garrovia.sdmail.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.garrovia.sdmail.R;

/**
 * 从底部弹出的PopupWindow
 * 
 */
@SuppressLint("ViewConstructor")
public class BottomPopupWindow extends PopupWindow {

	private View mMenuView;

	/**
	 * Only configures the window; nothing appears until the caller calls a show method such as
	 * showAtLocation.
	 */
	public BottomPopupWindow(Activity context, View view) {
		super(context);
		mMenuView = view;
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可获取焦点
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色为全透明
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
	}

}
