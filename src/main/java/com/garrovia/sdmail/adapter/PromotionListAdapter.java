/*
 * Lists promotional products with image, name, special price and struck-through original price,
 * using the group-buy item layout. Each row's Holder lives in its tag, and getView keeps it in a
 * local variable, so binding touches no shared adapter state.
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
import com.garrovia.sdmail.model.PromotionBean;
import com.garrovia.sdmail.util.ToolsUtil;

import java.util.List;

public class PromotionListAdapter extends BaseAdapterWithLoadImage {

    private LayoutInflater inflater;
    private List<PromotionBean> mList;

    public PromotionListAdapter(Context context, List<PromotionBean> list){
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows rather than an exception.
        return mList==null ? 0 : mList.size();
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
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.item_group_buy, null);
            holder.iv_image = convertView.findViewById(R.id.iv_image);
            holder.ll_discount = convertView.findViewById(R.id.ll_discount);
            holder.tv_name = convertView.findViewById(R.id.tv_name);
            holder.tv_discount_or_group_price = convertView.findViewById(R.id.tv_discount_or_group_price);
            holder.tv_base_price = convertView.findViewById(R.id.tv_base_price);
            holder.tv_discount = convertView.findViewById(R.id.tv_discount);
            convertView.setTag(holder);
        }else {
            holder = (Holder)convertView.getTag();
        }

        // The discount container is made visible on every bind, whatever visibility the layout
        // gives it.
        holder.ll_discount.setVisibility(View.VISIBLE);
        loadImg(mList.get(position).getPic(), holder.iv_image, 160, R.drawable.defalt_product1);
        holder.tv_name.setText(mList.get(position).getProduct_name());
        holder.tv_discount_or_group_price.setText("特价：￥" + ToolsUtil.setToTwoPoint(mList.get(position).getUnitprice()));
        // OR-ing STRIKE_THRU_TEXT_FLAG into the current paint flags keeps the other flags, and
        // setting it again on a recycled row changes nothing.
        holder.tv_base_price.getPaint().setFlags(holder.tv_base_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //加删除线效果
        // Both prices pass through setToTwoPoint before the yuan sign is added. loadImg above
        // receives the product picture, 160 and the default product drawable.
        holder.tv_base_price.setText("原价：￥" + ToolsUtil.setToTwoPoint(mList.get(position).getListPrice()));

        return convertView;
    }

    class Holder {
        private ImageView iv_image;
        private LinearLayout ll_discount;
        private TextView tv_base_price;
        private TextView tv_name;
        private TextView tv_discount_or_group_price;
        private TextView tv_discount;
    }

}
