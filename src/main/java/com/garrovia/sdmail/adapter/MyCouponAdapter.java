/*
 * Binds coupons to rows that show the validity period, store, usage note and value, using one of
 * two layouts chosen by the type given at construction. Because type is fixed for the adapter's
 * lifetime, every recycled convertView already has the matching layout and Holder.
 */
package com.garrovia.sdmail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrovia.sdmail.R;
import com.garrovia.sdmail.model.MyCoupon;

import java.util.List;

public class MyCouponAdapter extends BaseAdapterWithLoadImage{
	
	
	private List<MyCoupon> mList;
    private LayoutInflater inflater;
	
	private int type;

	
	public MyCouponAdapter(Context context, List<MyCoupon> mList,int type){
	    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    mContext = context;
		this.mList = mList;
		this.type = type;
		
	}

	public int getCount() {
		return mList == null ? 0 :mList.size();
	}

	public Object getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Type 1 inflates item_coupon_nouse and type 2 inflates item_coupon_used; the Holder keeps
		// the four text views found in whichever layout was inflated.
		if(convertView == null){
		    holder = new Holder();
			if(1 == type){
				convertView = inflater.inflate(R.layout.item_coupon_nouse, null);
			}else if(2 == type){
				convertView = inflater.inflate(R.layout.item_coupon_used, null);
			}
            holder.tv_time_limit = convertView.findViewById(R.id.tv_time_limit);
            holder.tv_belong = convertView.findViewById(R.id.tv_belong);
            holder.tv_use_condition = convertView.findViewById(R.id.tv_use_condition);
            holder.tv_money = convertView.findViewById(R.id.tv_money);
			convertView.setTag(holder);
		}else{
		    holder =(Holder)convertView.getTag();  
		}
		holder.tv_time_limit.setText("使用期限："+mList.get(position).getCopy().getStartVilidTime()+"至"+mList.get(position).getCopy().getEndVilidTime());
		// dctType "0" shows the price with a ￥ prefix, "1" shows the rate formatted by
		// intToString, and any other value leaves tv_money untouched.
		if("0".equals(mList.get(position).getCopy().getDctType())){
			holder.tv_money.setText("￥"+mList.get(position).getCopy().getProdPrice()+"");
		}else if("1".equals(mList.get(position).getCopy().getDctType())){
			holder.tv_money.setText(intToString(mList.get(position).getCopy().getDctRate()));
		}
		holder.tv_belong.setText(mList.get(position).getCopy().getStoreName());
		holder.tv_use_condition.setText(mList.get(position).getCopy().getDctNote());
		return convertView;
	}
	/**
	 * A multiple of ten keeps only its first digit before 折, so 80 gives "8折", while 85 stays
	 * "85折".
	 */
	private String intToString(int i) {
		if (i % 10 == 0) {
			return String.valueOf(i).substring(0, 1) + "折";
		} else {
			return String.valueOf(i) + "折";
		}
		
	}
	class Holder {
        private TextView tv_time_limit,tv_money,tv_belong, tv_use_condition;

    }

}
