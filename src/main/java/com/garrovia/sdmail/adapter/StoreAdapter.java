/*
 * Adapter for store category products laid out in rows of side-by-side cells. The outer list has
 * one inner list per row, and getView builds a horizontal LinearLayout with one half-screen-wide
 * cell per inner item. Each cell shows the product picture, name, unit price and list price. A tap
 * opens ProductInfoActivity through the Activity with request code 200.
 */
package com.garrovia.sdmail.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrovia.sdmail.R;
import com.garrovia.sdmail.activity.ProductInfoActivity;
import com.garrovia.sdmail.model.StoreGvBean;
import com.garrovia.sdmail.util.ToolsUtil;

import java.util.ArrayList;

/**
 * 店铺分类页的商品：每行两个，点商品进入商品详情
 */
public class StoreAdapter extends BaseAdapterWithLoadImage {

	private Activity activity;
	private ArrayList<ArrayList<StoreGvBean>> list;

	public StoreAdapter(Activity activity, ArrayList<ArrayList<StoreGvBean>> list) {
		this.activity = activity;
		// The same Activity serves as mContext for the inherited image loading and as the launcher
		// for product details.
		this.mContext = activity;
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
		// convertView is ignored and each call builds a new row, so nothing from a previous item
		// can linger.
		LinearLayout row = new LinearLayout(activity);
		row.setOrientation(LinearLayout.HORIZONTAL);
		// Each cell takes half the display width. A 1080 px display gives 540 px cells with square
		// images of 540 * 4 / 5 = 432 px.
		int width = ToolsUtil.getDisplayWidth(activity) / 2;
		for (final StoreGvBean bean : list.get(position)) {
			View cell = View.inflate(activity, R.layout.item_floor_layout, null);
			// The wrapper centres the inflated cell horizontally within its half-width slot.
			LinearLayout wrap = new LinearLayout(activity);
			wrap.setGravity(Gravity.CENTER_HORIZONTAL);
			wrap.addView(cell);
			row.addView(wrap, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
			ImageView iv = cell.findViewById(R.id.iv1_floor);
			ViewGroup.LayoutParams params = iv.getLayoutParams();
			params.width = width * 4 / 5;
			params.height = width * 4 / 5;
			iv.setLayoutParams(params);
			loadImg(bean.getPic(), iv, 160, R.drawable.defalt_product1);
			((TextView) cell.findViewById(R.id.tv1_sc_name)).setText(ToolsUtil.nullToString(bean.getName()));
			ToolsUtil.setTextColorRed((TextView) cell.findViewById(R.id.tv1_ls_price),
					"￥" + ToolsUtil.setToTwoPoint(bean.getUnitPrice()));
			TextView tv_sc_price = cell.findViewById(R.id.tv1_sc_price);
			tv_sc_price.setText("￥" + ToolsUtil.setToTwoPoint(bean.getListPrice()));
			ToolsUtil.setTextViewLineCenter(tv_sc_price);
			// bean is final and captured per cell, so each listener opens the product that its own
			// cell was built for.
			cell.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, ProductInfoActivity.class);
					intent.putExtra("productId", bean.getId());
					activity.startActivityForResult(intent, 200);
				}
			});
		}
		return row;
	}
}
