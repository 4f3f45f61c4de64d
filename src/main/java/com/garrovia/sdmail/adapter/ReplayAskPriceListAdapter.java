/*
 * Shows each AskPriceListForNeedBean reply as a row with price, creation time, contact name, store
 * phone and remark. Row views are reused through a ViewHolder kept in the view tag. The list is
 * held by reference, so callers change what is shown by editing it and notifying the adapter.
 */
package com.garrovia.sdmail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrovia.sdmail.R;
import com.garrovia.sdmail.model.AskPriceListForNeedBean;
import com.garrovia.sdmail.util.ToolsUtil;

import java.util.List;

/**
 * 询价回复数据适配器
 */
public class ReplayAskPriceListAdapter extends BaseAdapterWithLoadImage {
	private List<AskPriceListForNeedBean> mList; // 数据集合

	public ReplayAskPriceListAdapter(Context context,
			List<AskPriceListForNeedBean> list) {
		this.mContext = context;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mList = list;
	}

	@Override
	public int getCount() {
		// The list must not be null, since size() is called on it directly.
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
		// Only a new row inflates the layout and looks up its five text views; a recycled row
		// reuses the holder from its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext,
					R.layout.item_ask_price_reply, null);
			holder.tv_reply_price = convertView.findViewById(R.id.tv_reply_price);
			holder.tv_reply_time = convertView.findViewById(R.id.tv_reply_time);
			holder.tv_reply_connection_person = convertView.findViewById(R.id.tv_reply_connection_person);
			holder.tv_reply_tel = convertView.findViewById(R.id.tv_reply_tel);
			holder.tv_reply_remark = convertView.findViewById(R.id.tv_reply_remark);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The price gets a yuan-sign prefix, and every field goes through ToolsUtil.nullToString
		// before it is displayed.
		holder.tv_reply_price.setText("￥"
				+ ToolsUtil.nullToString(mList.get(position).getPrice()));
		holder.tv_reply_time.setText(ToolsUtil.nullToString(mList.get(
				position).getCreateTime()));
		holder.tv_reply_connection_person.setText(ToolsUtil.nullToString(mList
				.get(position).getContactName()));
		holder.tv_reply_tel.setText(ToolsUtil.nullToString(mList.get(position).getStorePhone()));
		holder.tv_reply_remark.setText(ToolsUtil.nullToString(mList.get(position).getRemark()));
		
		return convertView;
	}

	private class ViewHolder {
		private TextView tv_reply_price;
		private TextView tv_reply_time;
		private TextView tv_reply_connection_person;
		private TextView tv_reply_tel;
		private TextView tv_reply_remark;
	}
}
