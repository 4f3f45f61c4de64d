/*
 * Adapter listing inquiry types, putting each TypeBean's category name into a platform single-text
 * row.
 */
package com.garrovia.sdmail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garrovia.sdmail.model.TypeBean;

import java.util.List;

/**
 * 询价类型列表：每行显示类型名称
 */
public class StoreTypeListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<TypeBean> mList;

	public StoreTypeListAdapter(Context context, List<TypeBean> list) {
		inflater = LayoutInflater.from(context);
		mList = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// simple_list_item_1 is a single TextView, which is why the root view is cast and set
			// directly. Recycled rows are overwritten.
			convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText(mList.get(position).getCateName());
		return convertView;
	}
}
