/*
 * Binds suggested products into order-list rows: image, name, original price and mall price, each
 * price formatted by setToTwoPoint. A null list shows zero rows.
 */
package com.garrovia.sdmail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrovia.sdmail.R;
import com.garrovia.sdmail.model.CartToShopBean;
import com.garrovia.sdmail.util.ToolsUtil;

import java.util.List;

/**
 * 猜你喜欢：图片、名称、原价（删除线）、商城价
 */
public class CartToShopAdapter extends BaseAdapterWithLoadImage {

    private List<CartToShopBean> mList;

    public CartToShopAdapter(Context context, List<CartToShopBean> list) {
        // The base class's inflater and mContext are set here. loadImg needs mContext.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mList = list;
        mContext = context;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is never asked for one.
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_order_list, null);
        }
        CartToShopBean bean = mList.get(position);
        // Loaded at size 60, with defalt_product1 when no bitmap comes back.
        loadImg(bean.getPic(), (ImageView) convertView.findViewById(R.id.iv_image), 60, R.drawable.defalt_product1);
        ((TextView) convertView.findViewById(R.id.tv_guide_word)).setText(ToolsUtil.nullToString(bean.getProduct_name()));
        TextView tv_listPrice = convertView.findViewById(R.id.tv_listPrice);
        // The original price view gets the ToolsUtil styling before its text is set.
        ToolsUtil.setTextViewLineCenter(tv_listPrice);
        tv_listPrice.setText("原价：￥" + ToolsUtil.setToTwoPoint(bean.getListPrice()));
        // The label and the value are passed separately to setTextColorBlackAndRed.
        ToolsUtil.setTextColorBlackAndRed((TextView) convertView.findViewById(R.id.tv_unitprice), "商城价：",
                "￥" + ToolsUtil.setToTwoPoint(bean.getUnitprice()));
        return convertView;
    }
}
