/*
 * Binds group orders into list rows showing order number, order date, one product image, name,
 * promotion text, price, and total with shipping. Status "01" shows an awaiting-payment label and
 * a pay button that opens the payment web page for that order. Any other status shows the paid
 * label and hides the button. A Holder caches each inflated row's views in its tag.
 */
package com.garrovia.sdmail.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrovia.sdmail.R;
import com.garrovia.sdmail.activity.WebActivity;
import com.garrovia.sdmail.model.OrderGroupCustomerBean;
import com.garrovia.sdmail.util.Constants;
import com.garrovia.sdmail.util.ToolsUtil;

import java.util.List;

public class OrderGroupCustomerAdapter extends BaseAdapterWithLoadImage {

    /**
     * This class's own inflater, set in the constructor and used by getView.
     */
    private LayoutInflater inflater;
    private List<OrderGroupCustomerBean> mList;

    public OrderGroupCustomerAdapter(Context c, List<OrderGroupCustomerBean> list) {
        this.inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mContext = c;
        this.mList = list;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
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
        Holder h;
        // Only new rows are inflated; recycled rows reuse the Holder stored in their tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.order_group_customer_item, null);
            h = new Holder(convertView);
            convertView.setTag(h);
        } else h = (Holder) convertView.getTag();
        OrderGroupCustomerBean bean = mList.get(position);
        String orderStatus = bean.getStatus();
        setOrderStatus(h.tv_order_state, orderStatus);
        // Called on every bind so a recycled row's button matches this order's status and id.
        setButton(h.bt_pay, orderStatus, bean.getOrder_id());
        ToolsUtil.setTextColorBlackAndRed(h.tv_order_no, "订单号：", bean.getOrder_id());
        h.tv_order_time.setText("下单时间：" + bean.getOrderDate());
        loadImg(mList.get(position).getImgUrl(), h.iv, 60, R.drawable.defalt_product1);
        h.tv_product_name.setText(bean.getgName());
        h.tv_product_describe.setText(bean.getPromotionsInfo());
        h.tv_product_price.setText("￥" + bean.getTotalPrice());
        // The total is shown in red, followed by the shipping charge in grey.
        ToolsUtil.setTextColor(h.tv_total_price, "￥" + bean.getTotalPrice(), "#EC1B26", "     (含运费￥" + bean.getAffixation() + ")", "#666666");
        return convertView;
    }

    /**
     * The listener captures this row's order id, so each pay button pays its own order.
     */
    private void setButton(Button bt, String orderStatus, final String orderid) {
        if ("01".equals(orderStatus)) {
            bt.setVisibility(View.VISIBLE);
            bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    buy(orderid);
                }
            });
        } else bt.setVisibility(View.GONE);
    }

    /**
     * Opens the payment page with plain startActivity, so no result comes back to the host.
     */
    private void buy(String orderId) {
        Intent i = new Intent(mContext, WebActivity.class);
        i.putExtra("title", "在线支付");
        i.putExtra("orderId", orderId);
        i.putExtra("from", Constants.GoToBalance);
        mContext.startActivity(i);
    }

    /**
     * Only "01" counts as unpaid; any other value, including null, shows the paid label.
     */
    private void setOrderStatus(TextView tv, String orderStatus) {
        if ("01".equals(orderStatus)) {
            tv.setText("等待买家付款");
        } else
            tv.setText("买家已付款");
    }

    class Holder {
        private ImageView iv;
        private TextView tv_order_no, tv_order_state, tv_order_time, tv_product_name, tv_product_describe, tv_product_price, tv_total_price;
        private Button bt_pay;

        Holder(View v) {
            this.iv = v.findViewById(R.id.iv);
            this.tv_order_no = v.findViewById(R.id.tv_order_no);
            this.tv_order_state = v.findViewById(R.id.tv_order_state);
            this.tv_order_time = v.findViewById(R.id.tv_order_time);
            this.tv_product_name = v.findViewById(R.id.tv_product_name);
            this.tv_product_describe = v.findViewById(R.id.tv_product_describe);
            this.tv_product_price = v.findViewById(R.id.tv_product_price);
            this.tv_total_price = v.findViewById(R.id.tv_total_price);
            this.bt_pay = v.findViewById(R.id.bt_pay);
        }
    }
}
