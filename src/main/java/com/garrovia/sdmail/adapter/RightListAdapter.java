/*
 * Reuses LeftViewAdapter unchanged for the subcategory list, including its selected-row highlight.
 */
package com.garrovia.sdmail.adapter;

import android.content.Context;

import com.garrovia.sdmail.model.CategoryBean;

import java.util.List;

/**
 * 子分类列表
 */
public class RightListAdapter extends LeftViewAdapter {

	public RightListAdapter(Context context, List<CategoryBean> list) {
		super(context, list);
	}
}
