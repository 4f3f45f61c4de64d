package com.garrovia.sdmail.view.slideview;

import android.content.Context;
import android.view.MotionEvent;

import com.garrovia.sdmail.R;

/**
 * 可左滑的条目，操作区有删除（holder_delete）和编辑（holder_edit）；不可编辑的条目不滑动
 */
public class SlideView2 extends SlideView {

	public interface OnSlideListener extends SlideView.OnSlideListener {
	}

	private boolean canEdit = true;

	public SlideView2(Context context) {
		super(context, R.layout.slide_view_merge2);
	}

	public void setCanEdit(boolean canEdit) {
		this.canEdit = canEdit;
	}

	@Override
	public void onRequireTouchEvent(MotionEvent event, int position) {
		if (canEdit) {
			super.onRequireTouchEvent(event, position);
		}
	}
}
