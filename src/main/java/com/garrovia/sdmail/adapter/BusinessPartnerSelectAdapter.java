/*
 * Shows business areas as a tappable checklist and keeps each choice in the bean's circle_isselect
 * field as "1" or "0". The caller reads the selections from the list it passed in. Areas whose
 * circle_canedit is "0" are forced to selected on every bind and refuse to be cleared. The
 * constructor casts the context to BusinessPartnerSelectActivity to read its from value, so no
 * other context type works.
 */
package com.garrovia.sdmail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.garrovia.sdmail.R;
import com.garrovia.sdmail.activity.BusinessPartnerSelectActivity;
import com.garrovia.sdmail.model.BusinessAreaManagerBeanCopy;

import java.util.List;

public class BusinessPartnerSelectAdapter extends BaseAdapterWithLoadImage {

	private List<BusinessAreaManagerBeanCopy> mList;

	public BusinessPartnerSelectAdapter(Context context,
			List<BusinessAreaManagerBeanCopy> list) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mList = list;
		mContext = context;
		// A from value of "1" or "2" sets isSelectWithTheseActivity to true, and every other
		// value, null included, sets it to false.
		String from = ((BusinessPartnerSelectActivity)mContext).getFrom();
		if("1".equals(from) || "2".equals(from)){
			isSelectWithTheseActivity=true;
		}else{
			isSelectWithTheseActivity=false;
		}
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

	private class ViewHolder {
		TextView tv;
	}

	private boolean isSelectWithTheseActivity ;
	
	/**
	 * Reassigned on every getView call. The click listener captures the bean, not this field, so
	 * later reassignment does not change what a tap affects.
	 */
	private ViewHolder holder;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.business_partner_select_item, null);
			holder = new ViewHolder();
			holder.tv = convertView.findViewById(R.id.tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final BusinessAreaManagerBeanCopy bean = mList.get(position);
		holder.tv.setText(bean.getCircle_name());
		// Example: a bean with canedit "0" and isselect "0" is switched to "1" here, before
		// drawing, so it always shows checked.
		if(isMustSelect(bean)){
			bean.setCircle_isselect("1");
		}
		if ("1".equals(bean.getCircle_isselect())) {
			setSelect(holder.tv);
		} else {
			setUnSelect(holder.tv);
		}

		holder.tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Example: a tap on a selected, editable bean sets it to "0". A tap on an
				// unselected bean sets it to "1", and a tap on a must-select bean only shows a
				// toast.
				if ("1".equals(bean.getCircle_isselect())) {
					// 现在是您选中的状态，切换为非选状态
					if (isMustSelect(bean)) {
						Toast.makeText(mContext, "默认商圈不可取消", Toast.LENGTH_SHORT).show();
					} else {
						bean.setCircle_isselect("0");
					}
				} else {
					bean.setCircle_isselect("1");
				}
				// Redraws all rows so each checkbox drawable matches its bean's new state.
				notifyDataSetChanged();
			}
		});

		return convertView;
	}

	/**
	 * Only the exact value "0" marks an area as required, so null or any other value leaves it
	 * optional.
	 */
	private boolean isMustSelect(BusinessAreaManagerBeanCopy bean) {
		// 如果不能编辑，则是默认的，不能删除
		return "0".equals(bean.getCircle_canedit());
	}

	/**
	 * Puts the checked drawable at the right of the text and clears any drawables on the other
	 * sides.
	 */
	private void setSelect(TextView tv) {
		tv.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext
				.getResources().getDrawable(
						R.drawable.checkbox_y), null);
	}

	private void setUnSelect(TextView tv) {
		tv.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext
				.getResources().getDrawable(
						R.drawable.checkbox_n), null);
	}
}
