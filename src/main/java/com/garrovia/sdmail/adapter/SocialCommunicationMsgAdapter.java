/*
 * Adapter for social messages. Each SocialListItemBean becomes one row with a content line joining
 * store name, action name and product name, plus a separate time line.
 */
package com.garrovia.sdmail.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrovia.sdmail.R;
import com.garrovia.sdmail.model.SocialListItemBean;
import com.garrovia.sdmail.util.ToolsUtil;

import java.util.List;

/**
 * 社交消息：某店铺做了什么（涉及的商品）及时间
 */
public class SocialCommunicationMsgAdapter extends BaseAdapterWithLoadImage {
	private List<SocialListItemBean> mList;

	public SocialCommunicationMsgAdapter(Context context, List<SocialListItemBean> list) {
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
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_social_msg, null);
		}
		// The three parts are joined in a fixed order with single spaces, so store A, action B and
		// product C read as A B C. Both text fields are rewritten on every call because rows are
		// reused.
		SocialListItemBean bean = mList.get(position);
		((TextView) convertView.findViewById(R.id.tv_content)).setText(ToolsUtil.nullToString(bean.getStore_name())
				+ " " + ToolsUtil.nullToString(bean.getAction_name()) + " "
				+ ToolsUtil.nullToString(bean.getProduct_name()));
		((TextView) convertView.findViewById(R.id.tv_time)).setText(ToolsUtil.nullToString(bean.getCreate_time()));
		return convertView;
	}
}
