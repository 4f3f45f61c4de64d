/*
 * Adapter for system messages that shows the title and send time of each SystemMsgBean. An unread
 * marker appears for any read status other than "1".
 */
package com.garrovia.sdmail.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrovia.sdmail.R;
import com.garrovia.sdmail.model.SystemMsgBean;
import com.garrovia.sdmail.util.ToolsUtil;

import java.util.List;

/**
 * 系统消息列表：标题、时间，未读的带标记
 */
public class SystemMsgAdapter extends BaseAdapterWithLoadImage {
	private List<SystemMsgBean> mList;

	public SystemMsgAdapter(Context context, List<SystemMsgBean> list) {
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
			convertView = View.inflate(mContext, R.layout.item_system_msg, null);
		}
		SystemMsgBean bean = mList.get(position);
		((TextView) convertView.findViewById(R.id.tv_title)).setText(ToolsUtil.nullToString(bean.getTitle()));
		((TextView) convertView.findViewById(R.id.tv_time)).setText(ToolsUtil.nullToString(bean.getSendTime()));
		// Only the exact string "1" hides the marker; null or any other value shows it. Setting
		// the marker on every call keeps recycled rows correct.
		convertView.findViewById(R.id.tv_unread).setVisibility(
				"1".equals(bean.getReadStatus()) ? View.GONE : View.VISIBLE);
		return convertView;
	}
}
