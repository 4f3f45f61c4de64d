/*
 * Sets up the same full-width, content-height, focusable AnimBottom popup as BottomPopupWindow,
 * but with a translucent black background whose alpha byte is 0xb0 (176 of 255);
 * ProductInfoSelectMode shows it at the bottom of the screen.
 */
package com.garrovia.sdmail.view.pop;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.garrovia.sdmail.R;

public class FacePopupWindow extends PopupWindow {
	private View mMenuView;

	public FacePopupWindow(Activity context,View view) {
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
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
	}
}
