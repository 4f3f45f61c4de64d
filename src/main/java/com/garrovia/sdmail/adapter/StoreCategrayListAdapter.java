/*
 * Adapter for store search results. Each StoreItemBean row shows the store picture, name, main
 * products and positive rating, reusing the item_order_list layout and its field ids.
 */
package com.garrovia.sdmail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrovia.sdmail.R;
import com.garrovia.sdmail.model.StoreItemBean;
import com.garrovia.sdmail.util.ToolsUtil;

import java.util.List;

/**
 * 店铺搜索结果：图片、店名、主营、好评率
 */
public class StoreCategrayListAdapter extends BaseAdapterWithLoadImage {

    private List<StoreItemBean> mList;

    public StoreCategrayListAdapter(Context context, List<StoreItemBean> list) {
        // The inherited inflater is set here from the system service, and mContext is set for the
        // inherited image loading.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mList = list;
        mContext = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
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
            // No parent is passed, so the root layout parameters in the layout file are not
            // applied against a parent here.
            convertView = inflater.inflate(R.layout.item_order_list, null);
        }
        StoreItemBean bean = mList.get(position);
        loadImg(bean.getStore_pic(), (ImageView) convertView.findViewById(R.id.iv_image), 60, R.drawable.defalt_store1);
        ((TextView) convertView.findViewById(R.id.tv_guide_word)).setText(ToolsUtil.nullToString(bean.getStore_name()));
        ((TextView) convertView.findViewById(R.id.tv_listPrice)).setText("主营：" + ToolsUtil.nullToString(bean.getCustSupply()));
        // The fixed label and the rating value go to setTextColorBlackAndRed as separate
        // arguments.
        ToolsUtil.setTextColorBlackAndRed((TextView) convertView.findViewById(R.id.tv_unitprice), "好评率：",
                ToolsUtil.nullToString(bean.getHighOpition()));
        return convertView;
    }
}
