/*
 * Binds group-buy entries to rows that show the image, name, group price, struck-through base
 * price and buyer count. getView fills a row on each call and reuses views looked up once per
 * inflated row through the Holder tag.
 */
package com.garrovia.sdmail.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrovia.sdmail.R;
import com.garrovia.sdmail.inter.ChangeAddressDelInter;
import com.garrovia.sdmail.model.GroupBuyBean;
import com.garrovia.sdmail.util.ToolsUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GroupBuyAdapter extends BaseAdapterWithLoadImage {

	private List<GroupBuyBean> mList;
	private ChangeAddressDelInter changeAddressDelInter = null;
	/**
	 * Declared here, so it hides the base class's inflater field that CartShopAdapter uses. The
	 * constructor fills this one.
	 */
	private LayoutInflater inflater;

	public GroupBuyAdapter(Context context, List<GroupBuyBean> list) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.item_group_buy, null);
			holder.iv_image = convertView.findViewById(R.id.iv_image);
			holder.ll_discount = convertView.findViewById(R.id.ll_discount);
			holder.ll_group = convertView.findViewById(R.id.ll_group);
			holder.tv_name = convertView.findViewById(R.id.tv_name);
			holder.tv_base_price = convertView.findViewById(R.id.tv_base_price);
			holder.tv_primary_price_group = convertView.findViewById(R.id.tv_primary_price_group);
			holder.tv_costomer_number = convertView.findViewById(R.id.tv_costomer_number);
			holder.tv_discount = convertView.findViewById(R.id.tv_discount);
			holder.tv_discount_or_group_price = convertView.findViewById(R.id.tv_discount_or_group_price);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Set visible on every bind, so the group section shows even on a recycled row.
		holder.ll_group.setVisibility(View.VISIBLE);
		// For a success count of 12, the text becomes "已有12人购买".
		holder.tv_costomer_number.setText("已有"
				+ ToolsUtil.nullToString(mList.get(position).getSuccessCount() + "人购买"));
		// Uses the global ImageLoader directly instead of the base class helpers. Universal Image
		// Loader must be initialised with a configuration before this call, or it throws.
		ImageLoader.getInstance().displayImage(mList.get(position).getSmallImage(), holder.iv_image);
		holder.tv_name.setText(mList.get(position).getName());
		holder.tv_discount_or_group_price.setText("￥"
				+ ToolsUtil.setToTwoPoint(mList.get(position).getGroupPrice()));
		// The OR adds the strike-through flag and keeps the paint's other flags. Applying it again
		// on a recycled row changes nothing.
		holder.tv_primary_price_group.getPaint().setFlags(holder.tv_primary_price_group.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		holder.tv_primary_price_group.setText("￥"
				+ ToolsUtil.setToTwoPoint(mList.get(position).getBasePrice()));
		return convertView;
	}

	/**
	 * Caches the row's views, which are looked up once when the row is inflated.
	 */
	class Holder {
		private ImageView iv_image;
		private TextView tv_name;
		private LinearLayout ll_discount;
		private LinearLayout ll_group;
		private TextView tv_base_price;
		private TextView tv_primary_price_group;
		private TextView tv_costomer_number;
		private TextView tv_discount;
		private TextView tv_discount_or_group_price;
	}
}
