/*
 * Binds a list of customer orders into list rows, each showing the store, price, time, one
 * thumbnail per small-picture entry and a status label with up to two action buttons. getView
 * fills a cached holder, then setOrderState picks the label and which buttons appear from the
 * order, service and refund fields. Each button gets a MyOnClickListener whose action code leads
 * to a confirm dialog, another screen opened for a result, the payment web page, or a background
 * network task. That task reports back on the UI thread. The holder field is shared between
 * getView and the helpers it calls, so those helpers act only on the row being bound at that
 * moment. setOrderState and the screen-opening helpers cast mContext to OrderCustomerActivity, so
 * the adapter must be hosted by that activity.
 */
package com.garrovia.sdmail.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garrovia.sdmail.R;
import com.garrovia.sdmail.activity.OrderAppraisalActivity;
import com.garrovia.sdmail.activity.OrderCustomerActivity;
import com.garrovia.sdmail.activity.OrderDetailCustomerActivity;
import com.garrovia.sdmail.activity.OrderDrawbackCustomerActivity;
import com.garrovia.sdmail.activity.ProductInfoActivity;
import com.garrovia.sdmail.activity.WebActivity;
import com.garrovia.sdmail.http.ITask;
import com.garrovia.sdmail.http.TaskManagerFactory;
import com.garrovia.sdmail.inter.MyDialogInterface;
import com.garrovia.sdmail.model.OrderCustomerBean;
import com.garrovia.sdmail.model.PayBackBean;
import com.garrovia.sdmail.model.QueryBean;
import com.garrovia.sdmail.util.Constants;
import com.garrovia.sdmail.util.MyDialogUtil;
import com.garrovia.sdmail.util.NetUtil;
import com.garrovia.sdmail.util.ParserJson;
import com.garrovia.sdmail.util.SharedUtil;
import com.garrovia.sdmail.util.ToolsUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderCustomerAdapter extends BaseAdapterWithLoadImage {
    /**
     * Holder of the row currently being bound; getView assigns it before calling setText,
     * addImageListContainer, loadIv and setOrderState, which all read it.
     */
    private ViewHolder holder;
    /**
     * Set by each cancel: the success text, the server's reason, or connect_error when no reply
     * parses.
     */
    private String showContent = Constants.connect_error;
    private List<OrderCustomerBean> mList;
    private ArrayList<String> IDList = new ArrayList<String>();
    private int ImageSize;

    public OrderCustomerAdapter(Context c, List<OrderCustomerBean> list) {
        this.mContext = c;
        this.inflater = (LayoutInflater) c
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mList = list;
        // Thumbnail side in pixels, two sevenths of the display width; with integer division a
        // 1080 px display gives 1080 / 7 = 154, then 154 * 2 = 308.
        ImageSize = ToolsUtil.getDisplayWidth(mContext) / 7 * 2;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows instead of throwing.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.mList.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Built anew on each bind, because addImageListContainer replaces every image view in the
        // row.
        final List<ImageView> imageList = new ArrayList<ImageView>();
        // No recycled view: inflate the row layout and cache its views in a holder stored as the
        // tag; recycled views reuse that tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_order_customer, null);
            holder = new ViewHolder();
            holder.tv_store_name = convertView.findViewById(R.id.tv_store_name);
            holder.tv_order_state = convertView.findViewById(R.id.tv_order_state);
            holder.tv_order_price = convertView.findViewById(R.id.tv_order_price);
            holder.tv_order_time = convertView.findViewById(R.id.tv_order_time);
            holder.ll_images = convertView.findViewById(R.id.ll_images);
            holder.bt1 = convertView.findViewById(R.id.bt1);
            holder.bt2 = convertView.findViewById(R.id.bt2);
            holder.ll_more = convertView.findViewById(R.id.ll_more);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final OrderCustomerBean bean = mList.get(position);
        setText(bean);
        // One image view per comma-separated entry, so "a.jpg,b.jpg" gives 2; an empty string
        // still splits into one empty entry, giving one view.
        int p=bean.getSmallPic().split(",").length;
        addImageListContainer(imageList, p);
        loadIv(imageList,bean.getSmallPic().split(","));
        // Product ids are matched to thumbnails by index. With 3 images and "p1,p2", the first two
        // open ProductInfoActivity with p1 and p2, and the third gets no listener.
        final String productIds=mList.get(position).getProductIds();
        if (!ToolsUtil.isEmpty(productIds)) {
            for (int m = 0; m < imageList.size(); m++) {
                // Copied into a final local so the anonymous listener captures this index and not
                // the changing loop variable.
                final int current=m;
                if (productIds.split(",").length > current) {
                    imageList.get(m).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext,
                                    ProductInfoActivity.class);
                            intent.putExtra("productId", productIds.split(",")[current]);
                            mContext.startActivity(intent);
                        }
                    });
                }
            }
        }
        // Runs after the text and images are set; recycled rows keep the previous row's buttons
        // and label, so the branches reset visibility for this order.
        setOrderState(bean, position);
        holder.ll_more.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gotoOtherActivity(position, OrderDetailCustomerActivity.class);
            }
        });

        return convertView;
    }

    /**
     * Clears the row's image container, then appends p square views of ImageSize with 10 px side
     * margins; imageList receives them in display order so loadIv and the click loop can index
     * them.
     */
    private void addImageListContainer(List<ImageView> imageList, int p) {
        holder.ll_images.removeAllViews();
        for (int i = 0; i < p; i++) {
            ImageView iv = new ImageView(mContext);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(10, 0, 10, 0);
            params.height=ImageSize;
            params.width=ImageSize;
            iv.setLayoutParams(params);
            holder.ll_images.addView(iv);
            imageList.add(iv);
        }
    }

    /**
     * When the host's current tab index is 5, only a refund-related label is shown and no buttons;
     * otherwise the order status chooses the branch.
     */
    private void setOrderState(OrderCustomerBean bean, final int position) {
        String orderState = bean.getOrderStatus();
        String orderType = bean.getOrderType();
        int refundTimes = bean.getRefundTimes();
        String serviceStatus = bean.getServiceStatus();
        String serviceType = bean.getServiceType();
        // On this tab a pending payback application or any state other than the refunded one shows
        // the same refunding label, and only ORDERSTATE_HAD_PAY_BACK shows the refunded label.
        if (5 == ((OrderCustomerActivity) mContext).getCurrentIndex()) {
            if (getService(serviceStatus, serviceType))
                hideButton("退款中");
            else if (Constants.ORDERSTATE_HAD_PAY_BACK.equals(orderState))
                hideButton("已退款");
            else
                hideButton("退款中");
        } else if (Constants.ORDERSTATE_WAITPAY_OR_WAITSEND.equals(orderState)) {
            // Online-payment orders get the pay button with the bean attached, because action 1
            // reads the bean. Type "3" shows the waiting-to-ship label with no second button.
            // Other types clear the label and hide both buttons. In every case the cancel button
            // is then made visible.
            if (Constants.ORDERTYPE_PAY_ON_LINE.equals(bean.getOrderType())) {
                holder.tv_order_state.setText("待付款");
                holder.bt2.setVisibility(View.VISIBLE);
                holder.bt2.setText("确认付款");
                holder.bt2.setOnClickListener(new MyOnClickListener(1, position, bean));
            } else if ("3".equals(bean.getOrderType())) {
                holder.tv_order_state.setText("待发货");
                holder.bt2.setVisibility(View.GONE);
            } else hideButton("");
            holder.bt1.setVisibility(View.VISIBLE);
            holder.bt1.setText("取消订单");
            holder.bt1.setOnClickListener(new MyOnClickListener(0, position));
        } else if (Constants.ORDERSTATE_WAITSEND.equals(orderState)) {
            holder.tv_order_state.setText("待发货");
            holder.bt1.setVisibility(View.GONE);
            // Refund button appears only when the order type is not 1, 3, 4 or 7, no payback
            // application is pending, and fewer than 3 refunds were made. For example, type "2"
            // with refundTimes 2 shows it, and refundTimes 3 hides it.
            if (!getOrderType(orderType) && !getService(serviceStatus, serviceType)
                    && !(Constants.SEARVICE_STATUS_APPLYING.equals(serviceStatus) && Constants.SEARVICE_TYPE_PAYBACK.equals(serviceType))
                    && refundTimes < 3) {
                holder.bt2.setVisibility(View.VISIBLE);
                holder.bt2.setText("申请退款");
                holder.bt2.setOnClickListener(new MyOnClickListener(2, position));
            } else holder.bt2.setVisibility(View.GONE);
        } else if (Constants.ORDERSTATE_WAITRECIEVE.equals(orderState)) {
            // No service record: offer both confirm-receipt and refund.
            if (ToolsUtil.isEmpty(serviceStatus)) {
                holder.tv_order_state.setText("待收货");
                holder.bt1.setVisibility(View.VISIBLE);
                holder.bt1.setText("确认收货");
                holder.bt1.setOnClickListener(new MyOnClickListener(4, position));
                holder.bt2.setVisibility(View.VISIBLE);
                holder.bt2.setText("申请退款");
                holder.bt2.setOnClickListener(new MyOnClickListener(2, position));
            } else if ("01".equals(serviceStatus)) {
                if ("01".equals(serviceType)) {
                    holder.tv_order_state.setText("退款中");
                    holder.bt1.setVisibility(View.VISIBLE);
                    holder.bt1.setText("确认收货");
                    holder.bt1.setOnClickListener(new MyOnClickListener(4, position));
                    holder.bt2.setVisibility(View.GONE);
                } else if ("02".equals(serviceType)) {
                    hideButton("");
                }
            } else if ("02".equals(serviceStatus)) {
                // Service status "02" marks the application as closed and hides both buttons.
                holder.tv_order_state.setText("申请已关闭");
                holder.bt1.setVisibility(View.GONE);
                holder.bt2.setVisibility(View.GONE);
            }
        } else if (Constants.ORDERSTATE_ISORNOT_PRISE.equals(orderState)) {
            holder.bt1.setVisibility(View.GONE);
            // Already appraised orders show only the label; otherwise the appraisal button opens
            // the appraisal screen via action 3.
            if (bean.isUserApp()) {
                holder.tv_order_state.setText("已评价");
                holder.bt2.setVisibility(View.GONE);
            } else {
                holder.tv_order_state.setText("待评价");
                holder.bt2.setVisibility(View.VISIBLE);
                holder.bt2.setText("立即评价");
                holder.bt2.setOnClickListener(new MyOnClickListener(3, position));
            }
        } else if (Constants.ORDERSTATE_QUIT.equals(orderState)) {
            hideButton("已取消");
        } else if (Constants.ORDERSTATE_HAD_PAY_BACK.equals(orderState)) {
            hideButton("已退款");
        } else if (Constants.ORDERSTATE_FAIL.equals(orderState)) {
            hideButton("失败订单");
        } else {
            // Unlisted status: the refunding label is shown only for a pending payback
            // application, otherwise the label is cleared.
            if (getService(serviceStatus, serviceType))
                hideButton("退款中");
            else hideButton("");
        }
    }


    /**
     * Sets the status label, where an empty string clears it, and hides both action buttons.
     */
    private void hideButton(String content) {
        holder.tv_order_state.setText(content);
        holder.bt1.setVisibility(View.GONE);
        holder.bt2.setVisibility(View.GONE);
    }

    /**
     * True for order types "1", "3", "4" and "7"; these types never get the refund button while
     * waiting to ship.
     */
    private boolean getOrderType(String orderType) {
        return "1".equals(orderType) || "3".equals(orderType) || "4".equals(orderType) || "7".equals(orderType);
    }

    /**
     * True only when both the status and the type match the payback-applying constants; null
     * arguments give false because equals is called on the constants.
     */
    private boolean getService(String serviceStatus, String serviceType) {
        return Constants.SEARVICE_STATUS_APPLYING.equals(serviceStatus) && Constants.SEARVICE_TYPE_PAYBACK.equals(serviceType);
    }

    /**
     * A null order time shows as empty text; the amount is formatted by setToTwoPoint and prefixed
     * with the currency sign.
     */
    private void setText(OrderCustomerBean bean) {
        String orderTime = bean.getOrderTime();
        double orderPrice = bean.getOrderMoney();
        holder.tv_order_time.setText(orderTime == null ? "" : orderTime);

        ToolsUtil.setTextColorBlackAndRed(holder.tv_order_price, "订单金额：", "￥" + ToolsUtil.setToTwoPoint(orderPrice));
        holder.tv_store_name.setText(ToolsUtil.nullToString(bean.getStoreName()));
    }

    /**
     * Loads each picture URL into the image view with the same index; the length check skips views
     * with no matching URL.
     */
    private void loadIv(List<ImageView> imageList, String[] pics) {
        for (int i = 0; i < imageList.size(); i++) {
            if (pics.length > i) {
                loadImg(pics[i], imageList.get(i), 60, R.drawable.defalt_product1);
            }
        }
    }

    /**
     * Cached row views, looked up once per inflated row and stored as its tag.
     */
    private class ViewHolder {
        private TextView tv_store_name, tv_order_state, tv_order_price, tv_order_time;
        private LinearLayout ll_images;
        private Button bt1, bt2;
        private View ll_more;
    }

    /**
     * Action codes: 0 cancel after confirmation, 1 pay, 2 refund screen, 3 appraisal screen, 4
     * confirm receipt after confirmation. Only code 1 reads bean, so it must be built with the
     * three-argument constructor; the other constructor leaves bean null.
     */
    private class MyOnClickListener implements View.OnClickListener {
        private int which, position;
        private OrderCustomerBean bean;

        public MyOnClickListener(int which, int position) {
            this.which = which;
            this.position = position;
        }

        public MyOnClickListener(int which, int position, OrderCustomerBean bean) {
            this.which = which;
            this.position = position;
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            switch (which) {
                case 0:
                    MyDialogUtil.alertDialog2(mContext, "确定取消订单吗？", new MyDialogInterface() {
                        @Override
                        public void dialogCallBack() {
                            // The order id is read from the list when the dialog is confirmed,
                            // using the position captured at bind time.
                            cancelOrder(mList.get(position).getOrderId());
                        }
                    });
                    break;
                case 1:
                    buy(bean.getOrderId());
                    break;
                case 2:
                    gotoOtherActivity(position, OrderDrawbackCustomerActivity.class);
                    break;
                case 3:
                    gotoOtherActivity(position, OrderAppraisalActivity.class);
                    break;
                case 4:
                    MyDialogUtil.alertDialog2(mContext, "确定收货吗？", new MyDialogInterface() {
                        @Override
                        public void dialogCallBack() {
                            receiveOrder(mList.get(position).getOrderId());
                        }
                    });

                    break;
            }
        }
    }

    /**
     * Passes the order id as "orderid" and uses request code 200, so the host activity's result
     * handling can tell these screens apart from payment.
     */
    private void gotoOtherActivity(int position, Class c) {
        Intent i = new Intent(mContext, c);
        i.putExtra("orderid", mList.get(position).getOrderId());
        ((OrderCustomerActivity) mContext).startActivityForResult(i, 200);
    }

    /**
     * Opens the payment web page for this order with request code 201, so the host receives its
     * result separately from request code 200.
     */
    private void buy(String orderId) {
        Intent i = new Intent(mContext, WebActivity.class);
        i.putExtra("title", "在线支付");
        i.putExtra("orderId", orderId);
        i.putExtra("from", Constants.GoToBalance);
        ((OrderCustomerActivity) mContext).startActivityForResult(i, 201);
    }

    /**
     * The network call runs in execute on the data task manager, and the toast and refresh are
     * posted back to the UI thread.
     */
    private void cancelOrder(final String orderid) {
        TaskManagerFactory.createDataTaskManager().addTask(new ITask() {

            @Override
            public void onTaskNumChanged(int TaskNum) {
            }

            @Override
            public void execute() {
                // Reset before each request so a reply that fails to parse shows the connection
                // error and not an earlier result.
                showContent = Constants.connect_error;
                String result = NetUtil.cancel_order(mContext, SharedUtil.getUserId(mContext), orderid);
                QueryBean bean = ParserJson.query(result);
                if (bean != null && bean.getQuery() != null) {
                    // A run number of 1 means success; any other value shows the reason text sent
                    // by the server.
                    if (bean.getQuery().getRunNumber() == 1) {
                        showContent = "取消成功！";
                    } else {
                        showContent = bean.getQuery().getReson();
                    }
                }
                ((OrderCustomerActivity) mContext).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        Toast.makeText(mContext, showContent,
                                Toast.LENGTH_SHORT).show();
                        // The list is refreshed only when the shown text is the success message.
                        if (mContext instanceof OrderCustomerActivity
                                && "取消成功！".equals(showContent)) {
                            ((OrderCustomerActivity) mContext).onRefresh();
                        }
                    }
                });
            }
        });
    }

    /**
     * Delegates directly to receiveOrder1.
     */
    private void receiveOrder(final String orderid) {
        receiveOrder1(orderid);
    }

    private void receiveOrder1(final String orderid) {
        TaskManagerFactory.createDataTaskManager().addTask(new ITask() {

            @Override
            public void onTaskNumChanged(int TaskNum) {
            }

            @Override
            public void execute() {
                // Runs on the task thread; the parsed reply supplies the fields for the
                // confirmation form posted below.
                String result = NetUtil.finishPay(mContext, SharedUtil.getUserId(mContext), orderid);
                final PayBackBean bean = ParserJson.pay_back_parser(result);
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On success the reply fields are joined into a form-encoded body with
                        // txntyp=1 and handed to WebActivity as "postDate". On a failed or
                        // unparsed reply nothing is shown.
                        if (bean != null && bean.getQuery() != null && bean.getQuery().getRunNumber() == 1) {
                            Toast.makeText(mContext, "提交成功", Toast.LENGTH_SHORT).show();
                            String postDate = "client=A1&bindforward=finish-pay&checkvalue="
                                    + bean.getCheckvalue()
                                    + "&userid="
                                    + bean.getUserid()
                                    + "&orderno="
                                    + bean.getOrderno()
                                    + "&refundno="
                                    + bean.getRefundno()
                                    + "&txnamt="
                                    + bean.getTxnamt()
                                    + "&loginpass="
                                    + bean.getLoginpass()
                                    + "&backurl="
                                    + bean.getBackurl()
                                    + "&returnurl="
                                    + bean.getReturnurl() + "&txntyp=1";
                            Intent intent = new Intent(mContext, WebActivity.class);
                            intent.putExtra("postDate", postDate);
                            intent.putExtra("from", Constants.ConfirmPay);
                            intent.putExtra("title", "确认收货");
                            mContext.startActivity(intent);
                            ((Activity) mContext).finish();
                        }
                    }
                });
            }
        });
    }
}
