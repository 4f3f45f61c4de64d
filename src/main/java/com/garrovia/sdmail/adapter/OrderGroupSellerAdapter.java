/*
 * Binds each group-buy order to a recycled row and lets the seller cancel orders whose status is
 * "01". getView first sets the shared holder field, and setOrderStatus and setButton then write
 * into that same holder, so they can only run inside getView after it is set. Confirming the
 * cancel dialog calls cancel, which queues a network task and parses the reply. It then returns to
 * the UI thread to show a toast and, on success, calls the hosting activity's onRefresh.
 */
package com.garrovia.sdmail.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garrovia.sdmail.R;
import com.garrovia.sdmail.activity.OrderGroupSellerActivity;
import com.garrovia.sdmail.http.ITask;
import com.garrovia.sdmail.http.TaskManagerFactory;
import com.garrovia.sdmail.inter.MyDialogInterface;
import com.garrovia.sdmail.model.OrderGroupSellerBean;
import com.garrovia.sdmail.model.QueryBean;
import com.garrovia.sdmail.util.MyDialogUtil;
import com.garrovia.sdmail.util.NetUtil;
import com.garrovia.sdmail.util.ParserJson;
import com.garrovia.sdmail.util.SharedUtil;
import com.garrovia.sdmail.util.ToolsUtil;

import java.util.List;

public class OrderGroupSellerAdapter extends BaseAdapterWithLoadImage {

    private LayoutInflater inflater;
    private List<OrderGroupSellerBean> mList;
    /**
     * Holder of the row being bound right now. It is reassigned on every getView call and read by
     * setButton, so it is only meaningful during that call.
     */
    private Holder holder = null;

    public OrderGroupSellerAdapter(Context context, List<OrderGroupSellerBean> list){
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty and gives zero rows instead of an exception.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Child views are looked up only when a row is first inflated; a recycled row reuses the
        // Holder kept in its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.order_group_seller_item, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        OrderGroupSellerBean bean = mList.get(position);

        String status = bean.getStatus();
        setOrderStatus(holder.tv_order_state, status);
        // Both helpers run on every bind, so a recycled row never keeps the state text or cancel
        // button of the order it showed before.
        setButton(status, position);

        double price = bean.getTotalPrice();
        double affixation = bean.getAffixation();
        // The amount due is the goods total plus freight. For example, 99.5 and 10.0 give 109.5,
        // which is concatenated as "￥109.5" into the red HTML fragment.
        double aactua_price = price + affixation;

        holder.tv_actual_price.setText(Html.fromHtml("买家应付款：" + ToolsUtil.getTextColorRed("￥" + aactua_price)));
        holder.tv_customer.setText("买家：" + bean.getUserName());
        holder.tv_order_time.setText("订单时间：" + bean.getOrderDate());
        holder.tv_customer_note.setText("买家留言：" + bean.getNote());
        holder.tv_order_no.setText("订单号：" + bean.getOrder_id());
        holder.tv_product_describe.setText(bean.getPromotionsInfo());
        holder.tv_product_name.setText(bean.getGroupName());
        holder.tv_product_price.setText(Html.fromHtml(ToolsUtil.getTextColorRed("￥" + price)));
        holder.tv_receive_address.setText("收货地址：" + bean.getAddress());
        holder.tv_receive_person.setText("收货人：" + bean.getConsigneeName() + "   手机：" + bean.getMobil());
        holder.tv_total_price.setText("总价格：￥" + price + "  运费：￥" + affixation);

        loadImg(mList.get(position).getImgUrl(), holder.iv, 160, R.drawable.defalt_product1);
        return convertView;
    }

    private void setButton(String status, final int position) {
        // Only status "01", whose label says the buyer has not paid yet, offers cancellation. Any
        // other value, null included, hides the button.
        if ("01".equals(status)) {
            holder.bt_cancel.setVisibility(View.VISIBLE);
            holder.bt_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is captured as final, so the dialog callback cancels the row
                    // this listener was attached to.
                    MyDialogUtil.alertDialog(mContext,  "确定取消吗？", new MyDialogInterface() {
                        @Override
                        public void dialogCallBack() {
                            cancel(position);
                        }
                    });
                }
            });
        } else {
            holder.bt_cancel.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the cancel request for the order at position together with the stored user id, then
     * reports the outcome. A reply that parses to null or has no query part shows the generic
     * failure toast. A runNumber of 1 counts as success, and any other runNumber shows the
     * server's reason text.
     */
    private void cancel(final int position) {
        final String orderId = mList.get(position).getOrder_id();
        // The parsed reply is kept in the bean field so the Runnable posted back to the UI thread
        // can read it after the network call.
        TaskManagerFactory.createDataTaskManager().addTask(new ITask() {
            QueryBean bean;
            @Override
            public void onTaskNumChanged(int taskNum) {
            }

            // Both casts below need the adapter to have been built with an
            // OrderGroupSellerActivity as its context; any other Context throws ClassCastException
            // when the reply arrives.
            @Override
            public void execute() {
                // The order id was read when the user confirmed, so a list refreshed meanwhile
                // cannot swap it.
                String result = NetUtil.cancelGroupOrder(mContext, SharedUtil.getUserId(mContext), orderId);
                bean = ParserJson.query(result);
                ((Activity) mContext).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (null != bean && null != bean.getQuery()) {
                            if (1 == bean.getQuery().getRunNumber()) {
                                Toast.makeText(mContext, "取消成功", 1000).show();
                                ((OrderGroupSellerActivity) mContext).onRefresh();
                            } else {
                                Toast.makeText(mContext, bean.getQuery().getReson(), 1000).show();
                            }

                        } else {
                            Toast.makeText(mContext, "取消失败", 1000).show();
                        }
                    }

                });
            }
        });
    }

    /**
     * Status "01" reads as waiting for the buyer to pay; every other value, including null, reads
     * as paid.
     */
    private void setOrderStatus(TextView tv, String orderStatus) {
        if ("01".equals(orderStatus)) {
            tv.setText("等待买家付款");
        } else {
            tv.setText("买家已付款");
        }
    }

    /**
     * Caches the row's child views once per inflated layout so recycled rows skip findViewById.
     */
    class Holder {
        private ImageView iv;
        private TextView tv_order_no;
        private TextView tv_order_state;
        private TextView tv_customer;
        private TextView tv_order_time;
        private TextView tv_product_name;
        private TextView tv_product_describe;
        private TextView tv_product_price;
        private TextView tv_receive_person;
        private TextView tv_receive_address;
        private TextView tv_customer_note;
        private TextView tv_total_price;
        private TextView tv_actual_price;
        private Button bt_cancel;

        Holder(View view) {
            iv = view.findViewById(R.id.iv);
            tv_order_no = view.findViewById(R.id.tv_order_no);
            tv_order_state = view.findViewById(R.id.tv_order_state);
            tv_customer = view.findViewById(R.id.tv_customer);
            tv_order_time = view.findViewById(R.id.tv_order_time);
            tv_product_name = view.findViewById(R.id.tv_product_name);
            tv_product_describe = view.findViewById(R.id.tv_product_describe);
            tv_product_price = view.findViewById(R.id.tv_product_price);
            tv_receive_person = view.findViewById(R.id.tv_receive_person);
            tv_receive_address = view.findViewById(R.id.tv_receive_address);
            tv_customer_note = view.findViewById(R.id.tv_customer_note);
            tv_total_price = view.findViewById(R.id.tv_total_price);
            tv_actual_price = view.findViewById(R.id.tv_actual_price);
            bt_cancel = view.findViewById(R.id.bt_cancel);
        }
    }

}
