/*
 * Reuses CityAdapter unchanged, so area list rows show the same area names as the area spinner.
 */
package com.garrovia.sdmail.adapter;

import android.content.Context;

import com.garrovia.sdmail.model.SysareaItem;

import java.util.ArrayList;

/**
 * 选择地区列表：与地区下拉框同样显示地区名称
 */
public class AddressListAdapter extends CityAdapter {

	public AddressListAdapter(Context context, ArrayList<SysareaItem> list) {
		super(context, list);
	}
}
