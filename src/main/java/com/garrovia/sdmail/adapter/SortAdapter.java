/*
 * Adapter for pickup points grouped by sort letter. Each row shows a name. The first row of each
 * letter group also shows the letter as a header, found by scanning for the first item with the
 * same first character.
 */
package com.garrovia.sdmail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garrovia.sdmail.R;
import com.garrovia.sdmail.model.SelfPointItem;

import java.util.List;

/**
 * 按首字母分组的自提点列表：每组第一行显示字母
 */
public class SortAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<SelfPointItem> list;

	public SortAdapter(Context context, List<SelfPointItem> list) {
		inflater = LayoutInflater.from(context);
		this.list = list;
	}

	/** 数据变化时更新列表 */
	public void updateListView(List<SelfPointItem> list) {
		// Replaces the list reference and redraws. The new list must already be sorted by letter,
		// or the same letter ends up split across rows with only its first occurrence headed.
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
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
			convertView = inflater.inflate(R.layout.item_self_point, parent, false);
		}
		TextView tv_catalog = convertView.findViewById(R.id.tv_catalog);
		TextView tv_title = convertView.findViewById(R.id.tv_title);
		SelfPointItem item = list.get(position);
		String letter = item.getSortLetters();
		// The header shows only on the first row with this first character: for letters A, A, B,
		// rows 0 and 2 get headers. getSortLetters must be non-empty, or charAt(0) throws.
		if (position == getPositionForSection(letter.charAt(0))) {
			tv_catalog.setVisibility(View.VISIBLE);
			tv_catalog.setText(letter);
		} else {
			tv_catalog.setVisibility(View.GONE);
		}
		tv_title.setText(item.getName());
		return convertView;
	}

	/** 首字母为 section 的第一行的位置，没有时为 -1 */
	public int getPositionForSection(int section) {
		// A linear scan on each call, so drawing a row costs time proportional to the list length.
		for (int i = 0; i < getCount(); i++) {
			if (list.get(i).getSortLetters().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}
}
