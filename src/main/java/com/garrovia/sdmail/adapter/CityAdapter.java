/*
 * Spinner adapter over a list of SysareaItem. getView and getDropDownView both go through row,
 * which differs only in the platform layout it inflates, so the closed spinner and its open list
 * show the same region name in two styles.
 */
package com.garrovia.sdmail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garrovia.sdmail.model.SysareaItem;

import java.util.ArrayList;

/**
 * 地区下拉框：每行显示地区名称
 */
public class CityAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<SysareaItem> mList;

	public CityAdapter(Context context, ArrayList<SysareaItem> list) {
		inflater = LayoutInflater.from(context);
		mList = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the spinner shows no rows instead of failing.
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
		return row(position, convertView, parent, android.R.layout.simple_spinner_item);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return row(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item);
	}

	private View row(int position, View convertView, ViewGroup parent, int layout) {
		if (convertView == null) {
			// A recycled view is reused as it is. Both platform layouts are a single TextView,
			// which is why row can cast the root view directly and overwrite its text.
			convertView = inflater.inflate(layout, parent, false);
		}
		((TextView) convertView).setText(mList.get(position).getRegonName());
		return convertView;
	}
}
