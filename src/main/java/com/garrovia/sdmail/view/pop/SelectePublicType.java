/*
 * Inflates the given layout with exit, logout and cancel buttons, shows it in a BottomPopupWindow
 * at the bottom of the parent view, and hands each click to the matching abstract method. Each
 * createView call builds a new popup and replaces the stored one, so canceView dismisses only the
 * most recent.
 */
package com.garrovia.sdmail.view.pop;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.garrovia.sdmail.R;
import com.garrovia.sdmail.view.BottomPopupWindow;

/**
 * 底部弹出的退出/注销/取消选择框，子类实现三个按钮的操作
 */
public abstract class SelectePublicType implements View.OnClickListener {

	private Activity activity;
	private View parent;
	private int popLayout;
	private BottomPopupWindow popupWindow;

	public SelectePublicType(Activity activity, View parent, int popLayout) {
		this.activity = activity;
		this.parent = parent;
		this.popLayout = popLayout;
	}

	public void createView() {
		View view = LayoutInflater.from(activity).inflate(popLayout, null);
		view.findViewById(R.id.bt_pop_exit).setOnClickListener(this);
		view.findViewById(R.id.bt_pop_logout).setOnClickListener(this);
		view.findViewById(R.id.bt_pop_cancel).setOnClickListener(this);
		popupWindow = new BottomPopupWindow(activity, view);
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	public void canceView() {
		// Dismissal is skipped when createView never ran or the popup is already closed.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_pop_exit:
			onExitClick(v);
			break;
		case R.id.bt_pop_logout:
			onLogoutClick(v);
			break;
		// Any other id falls through with no call, unlike the photo chooser, which sends every
		// other id to onExitClick.
		case R.id.bt_pop_cancel:
			onCanceClick(v);
			break;
		}
	}

	public abstract void onExitClick(View v);

	public abstract void onLogoutClick(View v);

	public abstract void onCanceClick(View v);
}
