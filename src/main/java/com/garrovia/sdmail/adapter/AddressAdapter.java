/*
 * Shows address rows, each with a name, area, address and a checkbox, and reports checkbox changes
 * through the ChangeAddressDelInter set by setCheckedDeleteList. getView calls that callback
 * without a null check, so setCheckedDeleteList must run before any default row is drawn or any
 * box is toggled. A row marked default is reported as checked once, and then its default flag is
 * cleared, so later redraws show only its isCheck state.
 */
package com.garrovia.sdmail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.garrovia.sdmail.R;
import com.garrovia.sdmail.inter.ChangeAddressDelInter;
import com.garrovia.sdmail.model.AddressItem;

import java.util.List;

public class AddressAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context mContext;
	private List<AddressItem> mList;
	private boolean isShow;
	
	public AddressAdapter(Context context,List<AddressItem> list,boolean isShow){
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContext = context;
		mList = list;
		this.isShow = isShow;
		
	}
	
	@Override
	public int getCount() {
		// A null list counts as zero rows, so getView is never asked for a position.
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
	private ChangeAddressDelInter changeAddressDelInter=null;
	@Override
	public View getView(final int position, View convertView,ViewGroup parent) {
		// A new row view is inflated on every call, so no state carries over between rows.
		convertView = inflater.inflate(R.layout.address_item, null);
		final CheckBox check = convertView.findViewById(R.id.address_check);
		TextView tv_name = convertView.findViewById(R.id.tv_name);
		TextView tv_area = convertView.findViewById(R.id.tv_area);
		TextView tv_address = convertView.findViewById(R.id.tv_address);

		tv_name.setText(mList.get(position).getUserName());
		tv_area.setText(mList.get(position).getUserArea());
		tv_address.setText(mList.get(position).getHomeAddress());
		// 获取状态
		if (mList.get(position).isCheck()) {
			check.setChecked(true);
		} else {
			check.setChecked(false);
		}
		//获取默认状态
		if(mList.get(position).isDefault()){
			check.setChecked(true);
			changeAddressDelInter.setChecked(true, position,mList.get(position).getAddressId());
			mList.get(position).setDefault(false);
		}
		// The listener is attached after the setChecked calls above, so drawing the row does not
		// fire it. Only later changes to the box reach the callback.
		check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					changeAddressDelInter.setChecked(true, position,mList.get(position).getAddressId());
				}else{
					changeAddressDelInter.setChecked(false, position,mList.get(position).getAddressId());
				}
			}
		});
		
		return convertView;
	}

	public void setCheckedDeleteList(ChangeAddressDelInter changeAddressDelInter) {
		 this.changeAddressDelInter = changeAddressDelInter;
	}
}
