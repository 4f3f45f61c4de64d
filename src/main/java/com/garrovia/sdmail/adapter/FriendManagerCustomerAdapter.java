/*
 * List adapter that shows each FriendManagerCustomerBean as a row with a rounded avatar and a
 * name. It uses the image loading inherited from BaseAdapterWithLoadImage, which relies on the
 * mContext field set in the constructor.
 */
package com.garrovia.sdmail.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrovia.sdmail.R;
import com.garrovia.sdmail.model.FriendManagerCustomerBean;
import com.garrovia.sdmail.util.ToolsUtil;

import java.util.List;

/**
 * 好友（商家）列表：头像和名称
 */
public class FriendManagerCustomerAdapter extends BaseAdapterWithLoadImage {
	private List<FriendManagerCustomerBean> mList;

	public FriendManagerCustomerAdapter(Context context, List<FriendManagerCustomerBean> list) {
		this.mContext = context;
		this.mList = list;
	}

	@Override
	public int getCount() {
		// The list must be non-null, because its size is read directly with no empty fallback.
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
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_friend, null);
		}
		FriendManagerCustomerBean bean = mList.get(position);
		// A recycled row still carries the previous item's avatar and name, so both are set again
		// on every call.
		loadRoundedImg(bean.getFriend_head(), (ImageView) convertView.findViewById(R.id.iv_head), 80);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(ToolsUtil.nullToString(bean.getFriend_name()));
		return convertView;
	}
}
