/*
 * Adapter for offer price rows. Each OfferPriceBean fills five text fields through a ViewHolder
 * stored in the row's tag, so the views are looked up only when a row is first inflated.
 */
package com.garrovia.sdmail.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrovia.sdmail.R;
import com.garrovia.sdmail.model.OfferPriceBean;
import com.garrovia.sdmail.util.ToolsUtil;

import java.util.List;

/**
 * 报价列表（收到的报价、发出的报价）
 */
public class OfferPriceListAdapter extends BaseAdapterWithLoadImage {
	private List<OfferPriceBean> mList;

	public OfferPriceListAdapter(Context context, List<OfferPriceBean> list) {
		this.mContext = context;
		this.mList = list;
	}

	@Override
	public int getCount() {
		// The list must be non-null, because its size is read directly.
		return mList.size();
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
		ViewHolder holder;
		// A new row is inflated and its holder built once. Later calls get the same holder back
		// from the tag, so every inflated row must carry one.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_offer_price, null);
			holder = new ViewHolder();
			holder.tv_title = convertView.findViewById(R.id.tv_title);
			holder.tv_product = convertView.findViewById(R.id.tv_product);
			holder.tv_price = convertView.findViewById(R.id.tv_price);
			holder.tv_store_name = convertView.findViewById(R.id.tv_store_name);
			holder.tv_time = convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		OfferPriceBean bean = mList.get(position);
		holder.tv_title.setText(ToolsUtil.nullToString(bean.getTitle()));
		// Product name and quantity share one line, joined by a multiplication sign. A name with
		// quantity 5 reads as the name followed by × 5.
		holder.tv_product.setText(ToolsUtil.nullToString(bean.getProductName()) + " × "
				+ ToolsUtil.nullToString(bean.getProductNum()));
		holder.tv_price.setText("￥" + ToolsUtil.nullToString(bean.getPrice()));
		// Store name and phone share one line, separated by two spaces.
		holder.tv_store_name.setText(ToolsUtil.nullToString(bean.getStoreName()) + "  "
				+ ToolsUtil.nullToString(bean.getStorePhone()));
		holder.tv_time.setText(ToolsUtil.nullToString(bean.getCreateTime()));
		return convertView;
	}

	/**
	 * Caches the five TextViews of one row. Adding a field needs both a lookup when the row is
	 * inflated and a setText on every call.
	 */
	private class ViewHolder {
		TextView tv_title;
		TextView tv_product;
		TextView tv_price;
		TextView tv_store_name;
		TextView tv_time;
	}
}
