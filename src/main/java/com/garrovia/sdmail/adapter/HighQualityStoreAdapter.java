/*
 * Adapter whose rows are each a two-column GridView. The outer list holds one inner list of
 * HighQualityStoreBean per row, and StoreGvForHighQualityAdapter draws the cells of that inner
 * list.
 */
package com.garrovia.sdmail.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;

import com.garrovia.sdmail.model.HighQualityStoreBean;

import java.util.List;

/**
 * 优质店铺：每行一个两列的 GridView，格子由 StoreGvForHighQualityAdapter 画
 */
public class HighQualityStoreAdapter extends BaseAdapterWithLoadImage {

	private List<List<HighQualityStoreBean>> list;

	public HighQualityStoreAdapter(Context mContext, List<List<HighQualityStoreBean>> list) {
		this.mContext = mContext;
		this.list = list;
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
		// convertView is never reused: a fresh GridView and inner adapter are built on every call,
		// so a row always reflects its current inner list.
		GridView gv = new GridView(mContext);
		gv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		// The column count is fixed, so an inner list of three items takes two grid rows inside
		// one list row.
		gv.setNumColumns(2);
		gv.setAdapter(new StoreGvForHighQualityAdapter(mContext, list.get(position)));
		return gv;
	}
}
