/*
 * Feeds an expandable list in which each group is a business circle, labelled with its name and
 * member count, and each child is a friend from that circle's friend list. Group and child counts
 * come straight from the beans, so getCircle_friend_list must not return null. Ids are plain
 * positions and are declared unstable.
 */
package com.garrovia.sdmail.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrovia.sdmail.R;
import com.garrovia.sdmail.model.BusinessPartnerBean;
import com.garrovia.sdmail.model.BusinessPartnerChildBean;
import com.garrovia.sdmail.util.ToolsUtil;

import java.util.List;

/**
 * 生意伙伴：组为商圈（名称和人数），子项为商圈内的伙伴
 */
public class BusinessPartnerAdapter extends BaseExpandableListAdapterWithLoadImage {
	private List<BusinessPartnerBean> mList;

	public BusinessPartnerAdapter(Context context, List<BusinessPartnerBean> list) {
		this.mContext = context;
		this.mList = list;
	}

	@Override
	public int getGroupCount() {
		return mList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The count is the size of the friend list, not the circle_friend_count field shown in the
		// label.
		return mList.get(groupPosition).getCircle_friend_list().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mList.get(groupPosition).getCircle_friend_list().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Positions are used as ids, so they change whenever the data changes.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The group layout's root is cast to TextView below, so it must be one.
			convertView = View.inflate(mContext, R.layout.item_partner_group, null);
		}
		// For example, circle name A with count 3 is shown as "A(3)".
		BusinessPartnerBean bean = mList.get(groupPosition);
		((TextView) convertView).setText(ToolsUtil.nullToString(bean.getCircle_name()) + "("
				+ ToolsUtil.nullToString(bean.getCircle_friend_count()) + ")");
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_friend, null);
		}
		BusinessPartnerChildBean bean = mList.get(groupPosition).getCircle_friend_list().get(childPosition);
		// The friend's head image is loaded rounded at size 80.
		loadRoundedImg(bean.getFriend_head(), (ImageView) convertView.findViewById(R.id.iv_head), 80);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(ToolsUtil.nullToString(bean.getFriend_name()));
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// 长按伙伴要弹出操作菜单
		return true;
	}
}
