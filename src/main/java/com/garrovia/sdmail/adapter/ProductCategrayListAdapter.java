/*
 * Shows products as rows with image, name, retail price and mall price, reusing inflated rows
 * through a ViewHolder stored in each row's tag.
 */
package com.garrovia.sdmail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrovia.sdmail.R;
import com.garrovia.sdmail.model.ProductItem;
import com.garrovia.sdmail.util.ToolsUtil;

import java.util.List;

public class ProductCategrayListAdapter extends BaseAdapterWithLoadImage {


    private List<ProductItem> mList;

    private ViewHolder holder;

    public ProductCategrayListAdapter(Context context, List<ProductItem> list) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mList = list;
        mContext = context;
    }

    @Override
    public int getCount() {
        // A null list is shown as zero rows.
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

        // Child views are looked up only on first inflation; recycled rows read them back from the
        // tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_order_list, null);
            holder = new ViewHolder();
            holder.iv_image = convertView.findViewById(R.id.iv_image);
            holder.tv_guide_word = convertView.findViewById(R.id.tv_guide_word);
            holder.tv_listPrice = convertView.findViewById(R.id.tv_listPrice);
            holder.tv_unitprice = convertView.findViewById(R.id.tv_unitprice);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every field is rewritten on each bind so a recycled row shows nothing of its previous
        // product, and nullToString turns a missing name into text.
        loadImg(mList.get(position).getPic(), holder.iv_image, 60, R.drawable.defalt_product1);
        holder.tv_guide_word.setText(ToolsUtil.nullToString(mList.get(position).getName()));
        // The styling call runs on every bind because fresh and recycled rows both pass through
        // here. Prices go through setToTwoPoint, and the mall price is split into a label and a
        // value for setTextColorBlackAndRed.
        ToolsUtil.setTextViewLineCenter(holder.tv_listPrice);
        holder.tv_listPrice.setText("零售价：￥" + ToolsUtil.setToTwoPoint(mList.get(position).getListPrice()));
        ToolsUtil.setTextColorBlackAndRed(holder.tv_unitprice, "商城价：","￥" + ToolsUtil.setToTwoPoint(mList.get(position).getUnitPrice()));

        return convertView;
    }


    public class ViewHolder {
        TextView tv_guide_word;
        public ImageView iv_image;
        TextView tv_listPrice;
        TextView tv_unitprice;
    }
}
