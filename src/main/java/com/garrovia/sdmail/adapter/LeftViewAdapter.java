/*
 * Category list adapter that shows each CategoryBean name in a platform single-text row. The row
 * at selectedPosition is painted white and all others transparent.
 */
package com.garrovia.sdmail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garrovia.sdmail.R;
import com.garrovia.sdmail.model.CategoryBean;

import java.util.List;

/**
 * 分类名称列表，选中的一行高亮
 */
public class LeftViewAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<CategoryBean> list;
	/**
	 * -1 matches no position, so nothing is highlighted until setSelectedPosition is called.
	 */
	private int selectedPosition = -1;

	public LeftViewAdapter(Context context, List<CategoryBean> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	/**
	 * Only stores the index. The caller must call notifyDataSetChanged for the highlight to move
	 * on screen.
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		TextView tv = (TextView) convertView;
		tv.setText(list.get(position).getName());
		// Both branches set a background, so a highlighted row that is recycled at another
		// position loses its highlight.
		tv.setBackgroundResource(position == selectedPosition ? R.color.white : R.color.transparent);
		return convertView;
	}
}
