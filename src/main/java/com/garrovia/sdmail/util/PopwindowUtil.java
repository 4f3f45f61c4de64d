/*
 * Shows a String list in a dropdown under an anchor view and reports the tapped row to the
 * PopupWindowInter set beforehand. Both public methods share show; the one taking flag also passes
 * flag back, so one listener can serve several lists. setPopwindowInter must be called before a
 * row can be tapped.
 */
package com.garrovia.sdmail.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.garrovia.sdmail.inter.PopupWindowInter;

import java.util.List;

/**
 * 在控件下方弹出的文字列表，点选一项后关闭并回调
 */
public class PopwindowUtil {

	private PopupWindowInter inter;
	/**
	 * Replaced on every show; the click listener dismisses whichever popup was shown last.
	 */
	private PopupWindow popupWindow;

	public void setPopwindowInter(PopupWindowInter inter) {
		this.inter = inter;
	}

	/** 点选回调 onItemClickListner(view, position) */
	public void initCategrayPopupWindow(Context context, List<String> list, View anchor, int xoff, int yoff) {
		show(context, list, anchor, xoff, yoff, 0, false);
	}

	/** 点选回调 onItemClickListner(flag, view, position) */
	public void initCategrayPopupWindow(Context context, List<String> list, View anchor, int xoff, int yoff,
			int flag) {
		show(context, list, anchor, xoff, yoff, flag, true);
	}

	private void show(Context context, List<String> list, View anchor, int xoff, int yoff, final int flag,
			final boolean withFlag) {
		ListView listView = new ListView(context);
		listView.setBackgroundColor(0xFFFFFFFF);
		listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, list));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Dismissed first, so a callback that calls show again overwrites popupWindow only
				// after this popup is closed.
				popupWindow.dismiss();
				if (withFlag) {
					inter.onItemClickListner(flag, view, position);
				} else {
					inter.onItemClickListner(view, position);
				}
			}
		});
		// Matches the anchor's width once the anchor is laid out; before layout getWidth is 0, and
		// the list wraps its content instead.
		popupWindow = new PopupWindow(listView, anchor.getWidth() > 0 ? anchor.getWidth() : LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);
		// A background drawable, transparent here, is what lets outside touches and the back key
		// close the popup; focusable true sends key events to it.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAsDropDown(anchor, xoff, yoff);
	}
}
