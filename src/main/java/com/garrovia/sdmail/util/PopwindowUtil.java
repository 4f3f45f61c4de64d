package com.garrovia.sdmail.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.garrovia.sdmail.inter.PopupWindowInter;

import java.util.List;

/**
 * 下拉选择框：在 anchor 下方列出文字，点一项后回调并关闭
 */
public class PopwindowUtil {

	private PopupWindowInter inter;

	public void setPopwindowInter(PopupWindowInter inter) {
		this.inter = inter;
	}

	public void initCategrayPopupWindow(Context context, List<String> list, View anchor, int xoff, int yoff) {
		show(context, list, anchor, xoff, yoff, null);
	}

	/** 同一界面有多个下拉框时用 flag 区分，回调 onItemClickListner(flag, view, position) */
	public void initCategrayPopupWindow(Context context, List<String> list, View anchor, int xoff, int yoff,
			int flag) {
		show(context, list, anchor, xoff, yoff, flag);
	}

	private void show(Context context, List<String> list, View anchor, int xoff, int yoff, final Integer flag) {
		ListView lv = new ListView(context);
		lv.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, list));
		lv.setBackgroundColor(0xffffffff);
		final PopupWindow window = new PopupWindow(lv, anchor.getWidth() > 0 ? anchor.getWidth()
				: ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		window.setBackgroundDrawable(new ColorDrawable(0));
		window.setOutsideTouchable(true);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				window.dismiss();
				if (inter == null) {
					return;
				}
				if (flag == null) {
					inter.onItemClickListner(view, position);
				} else {
					inter.onItemClickListner(flag, view, position);
				}
			}
		});
		window.showAsDropDown(anchor, xoff, yoff);
	}
}
