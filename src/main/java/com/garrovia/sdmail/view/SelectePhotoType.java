/*
 * Inflates a caller-supplied layout that holds camera, gallery and cancel buttons, and shows it in
 * a BottomPopupWindow at the bottom of the parent view. Each button's click goes to an abstract
 * method the subclass implements. Every createView call builds and shows a new popup, and
 * canceView dismisses the latest one if it is still showing.
 */
package com.garrovia.sdmail.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import com.garrovia.sdmail.R;

/**
 * 底部弹出的图片来源选择：拍照、相册、取消
 */
public abstract class SelectePhotoType implements View.OnClickListener {

	private Activity context;
	private View parent;
	private int resource;
	private BottomPopupWindow popupWindow;

	public SelectePhotoType(Activity context, View parent, int resource) {
		this.context = context;
		this.parent = parent;
		this.resource = resource;
	}

	public void createView() {
		View view = View.inflate(context, resource, null);
		// The layout must contain bt_camera, bt_pic and bt_cancel; if an id is missing,
		// findViewById returns null and this line throws.
		view.findViewById(R.id.bt_camera).setOnClickListener(this);
		view.findViewById(R.id.bt_pic).setOnClickListener(this);
		view.findViewById(R.id.bt_cancel).setOnClickListener(this);
		popupWindow = new BottomPopupWindow(context, view);
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	public void canceView() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_camera:
			onCamera(v);
			break;
		case R.id.bt_pic:
			onPic(v);
			break;
		// Any id other than the two photo buttons, bt_cancel included, goes to onExitClick.
		default:
			onExitClick(v);
			break;
		}
	}

	public abstract void onExitClick(View v);

	public abstract void onCamera(View v);

	public abstract void onPic(View v);
}
