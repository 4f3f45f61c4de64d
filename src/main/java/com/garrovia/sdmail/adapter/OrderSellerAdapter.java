/*
 * Binds seller orders to recycled rows showing buyer name, time, amount, a strip of product
 * thumbnails, and a state label with up to two buttons. getView sets the shared holder field, then
 * setText, addImageListContainer, loadIv and setOrderState all write into it, so they must run
 * after it is assigned in the same call. setOrderState picks the label and buttons from the order
 * state, order type and service fields. When the hosting OrderSellerActivity is on tab index 5,
 * every order goes to drawback instead. The buttons and the "more" area open the send,
 * refund-review or detail screen with the row's order id.
 */
package com.garrovia.sdmail.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrovia.sdmail.R;
import com.garrovia.sdmail.activity.OrderDetailSellerActivity;
import com.garrovia.sdmail.activity.OrderDrawbackSallerActivity;
import com.garrovia.sdmail.activity.OrderSellerActivity;
import com.garrovia.sdmail.activity.OrderSellerSendActivity;
import com.garrovia.sdmail.model.OrderSellerBean;
import com.garrovia.sdmail.util.Constants;
import com.garrovia.sdmail.util.ToolsUtil;

import java.util.ArrayList;
import java.util.List;

//卖家订单
public class OrderSellerAdapter extends BaseAdapterWithLoadImage {
    /**
     * Holder of the row being bound; replaced on each getView call and read by every private
     * helper.
     */
    private ViewHolder holder;
    private String showContent = Constants.connect_error;
    private List<OrderSellerBean> mList;
    /**
     * Side length of each square thumbnail, fixed at construction. Integer division makes a width
     * of 1080 give 1080 / 7 = 154, times 2 = 308.
     */
    private int ImageSize;

    public OrderSellerAdapter(Context context, List<OrderSellerBean> list) {
        mContext = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mList = list;
        ImageSize = ToolsUtil.getDisplayWidth(mContext) / 7 * 2;
    }

    @Override
    public long getItemId(int position) {
        return position;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh list on each bind, filled by addImageListContainer and read by loadIv, so images
        // are only matched to this row's new views.
        List<ImageView> imageList = new ArrayList<ImageView>();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_order_seller, null);
            holder = new ViewHolder();
            holder.tv_store_name = convertView.findViewById(R.id.tv_store_name);
            holder.tv_address = convertView.findViewById(R.id.tv_address);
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
        OrderSellerBean bean = mList.get(position);
        setText(bean);

        // smallPic must be non-null and holds a comma-separated list, so "a.jpg,b.jpg" gives two
        // thumbnails. String.split drops trailing empty pieces, so "a.jpg,b.jpg," also gives two.
        int size = bean.getSmallPic().split(",").length;
        addImageListContainer(imageList, size);

        loadIv(imageList, bean.getSmallPic().split(","));

        setOrderState(bean, position);

        // The listener is reattached on every bind, so a recycled row opens the detail for its
        // current position.
        holder.ll_more.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gotoOtherActivity(position, OrderDetailSellerActivity.class);
            }
        });

        return convertView;
    }

    /**
     * 动态添加商品图片
     *
     * @param imageList
     * @param size
     */
    private void addImageListContainer(List<ImageView> imageList, int size) {
        // Removes thumbnails left over from a recycled row, then adds exactly size square
        // ImageViews, each with 10 px margins on the left and right.
        holder.ll_images.removeAllViews();
        for (int i = 0; i < size; i++) {
            ImageView iv = new ImageView(mContext);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(10, 0, 10, 0);
            params.height = ImageSize;
            params.width = ImageSize;
            iv.setLayoutParams(params);

            holder.ll_images.addView(iv);
            imageList.add(iv);
        }
    }

    /**
     * 设置订单状态文字
     *
     * @param bean
     * @param position
     */
    private void setOrderState(OrderSellerBean bean, int position) {
        String orderState = bean.getOrderStatus();//订单状态
        String orderType = bean.getOrderType();//订单类型
        String serviceStatus = bean.getServiceStatus();//服务状态
        String serviceType = bean.getServiceType();//服务类型

        // The tab check comes first, so on tab 5 the order state is never looked at here.
        // Otherwise branches are tried in order and the first match wins, and the final
        // service-status branch is reached only when no state constant matched. Every path sets
        // the label and the visibility of both buttons, which keeps a recycled row from showing a
        // previous order's button. mContext must be an OrderSellerActivity for the cast.
        if(5 == ((OrderSellerActivity) mContext).getCurrentIndex()){
            drawback(orderState, orderType, position);
        }
        else if (Constants.ORDERSTATE_WAITPAY_OR_WAITSEND.equals(orderState)) {
            // Online payment waits for the buyer with no action, type "3" offers shipping via
            // MyOnClickListener(1), and any other type clears the label and hides bt1.
            if (Constants.ORDERTYPE_PAY_ON_LINE.equals(bean.getOrderType())) {
                holder.tv_order_state.setText("等待买家付款");
                holder.bt1.setVisibility(View.GONE);
            } else if ("3".equals(bean.getOrderType())) {
                holder.tv_order_state.setText("待发货");
                holder.bt1.setVisibility(View.VISIBLE);
                holder.bt1.setText("现在发货");
                holder.bt1.setOnClickListener(new MyOnClickListener(1, position));
            } else hideButton("");
            holder.bt2.setVisibility(View.GONE);
        }
        else if (Constants.ORDERSTATE_WAITSEND.equals(orderState)) {
            holder.tv_order_state.setText("待发货");
            // A pending payback service request hides the ship button even though the order awaits
            // sending.
            if (Constants.SEARVICE_STATUS_APPLYING.equals(serviceStatus) && Constants.SEARVICE_TYPE_PAYBACK.equals(serviceType)) {
                holder.bt1.setVisibility(View.GONE);
            } else {
                holder.bt1.setVisibility(View.VISIBLE);
                holder.bt1.setText("现在发货");
                holder.bt1.setOnClickListener(new MyOnClickListener(1, position));
            }
            holder.bt2.setVisibility(View.GONE);
        }
        //已发货
        else if (Constants.ORDERSTATE_WAITRECIEVE.equals(orderState)) {
            hideButton("已发货");
        }
        //已评价或者等待买家评价
        else if (Constants.ORDERSTATE_ISORNOT_PRISE.equals(orderState) && !bean.isUserApp()) {
            hideButton("等待买家评价");
        } else if (Constants.ORDERSTATE_ISORNOT_PRISE.equals(orderState) && bean.isUserApp()) {
            hideButton("已评价");
        }
        //已取消
        else if (Constants.ORDERSTATE_QUIT.equals(orderState)) {
            hideButton("已取消");
        }
        //已退款
        else if (Constants.ORDERSTATE_HAD_PAY_BACK.equals(orderState)) {
            hideButton("已退款");
        }
        //失败订单
        else if (Constants.ORDERSTATE_FAIL.equals(orderState)) {
            hideButton("失败订单");
        }
        //申请退款中
        else if (Constants.SEARVICE_STATUS_APPLYING.equals(serviceStatus) && Constants.SEARVICE_TYPE_PAYBACK.equals(serviceType)) {
            drawback(orderState, orderType, position);
        }
        else {
            //设置默认
            hideButton("");
        }
    }

    private void hideButton(String content) {
        holder.tv_order_state.setText(content);
        holder.bt1.setVisibility(View.GONE);
        holder.bt2.setVisibility(View.GONE);
    }

    /**
     * 退款处理
     *
     * @param orderState
     * @param orderType
     * @param position
     */
    private void drawback(String orderState, String orderType, int position) {
        // States "02", "05" and "06" may still be under refund. Order types "1", "3", "4" and "7"
        // show as refunded with no buttons, and any other type shows refund in progress with a
        // review-refund button. For example, state "05" with type "2" shows bt2, while type "3" or
        // state "04" shows refunded.
        if (("02").equals(orderState) || ("05").equals(orderState) || ("06").equals(orderState)) {
            if ("1".equals(orderType) || "3".equals(orderType) || "4".equals(orderType) || "7".equals(orderType)) {
                //不可退款处理
                holder.tv_order_state.setText("已退款");
                holder.bt1.setVisibility(View.GONE);
                holder.bt2.setVisibility(View.GONE);
            } else {
                holder.bt2.setVisibility(View.VISIBLE);
                holder.bt2.setText("审核退款");
                holder.bt2.setOnClickListener(new MyOnClickListener(2, position));
                holder.tv_order_state.setText("退款中");
                holder.bt1.setVisibility(View.GONE);
            }
        } else {
            holder.tv_order_state.setText("已退款");
            holder.bt1.setVisibility(View.GONE);
            holder.bt2.setVisibility(View.GONE);
        }
    }

    /**
     * 设置店名，时间，价格
     *
     * @param bean
     */
    private void setText(OrderSellerBean bean) {
        // A null order time is shown as an empty string rather than the text "null".
        holder.tv_order_time.setText(null == bean.getOrderTime() ? "" : bean.getOrderTime());


        double orderPrice = bean.getOrderMoney();
        // The amount is formatted by setToTwoPoint and passed as a separate label and value to
        // setTextColorBlackAndRed.
        ToolsUtil.setTextColorBlackAndRed(holder.tv_order_price, "订单金额：", "￥" + ToolsUtil.setToTwoPoint(orderPrice));
        holder.tv_store_name.setText(ToolsUtil.nullToString(bean.getUserName()));
    }

    /**
     * 加载商品图片
     *
     * @param imageList
     * @param pics
     */
    private void loadIv(List<ImageView> imageList, String[] pics) {
        for (int i = 0; i < imageList.size(); i++) {
            // The guard keeps i inside pics. In getView both lengths come from splitting the same
            // smallPic, so they match.
            if (pics.length > i) {
                loadImg(pics[i], imageList.get(i), 60, R.drawable.defalt_product1);
            }
        }
    }

    /**
     * Opens cls with the order id under the "orderid" extra, using request code 200. mContext must
     * be an OrderSellerActivity for the cast to succeed.
     */
    private void gotoOtherActivity(int position, Class cls) {
        Intent intent = new Intent(mContext, cls);
        intent.putExtra("orderid", mList.get(position).getOrderId());
        ((OrderSellerActivity) mContext).startActivityForResult(intent, 200);
    }

    /**
     * Fixes one action and one row position at bind time. which 1 opens the send screen, 2 opens
     * the refund review screen, and any other value does nothing.
     */
    private class MyOnClickListener implements View.OnClickListener {

        private int which;
        private int position;

        public MyOnClickListener(int which, int position) {
            this.which = which;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            switch (which) {
                case 1:
                    gotoOtherActivity(position, OrderSellerSendActivity.class);
                    break;
                case 2:
                    gotoOtherActivity(position, OrderDrawbackSallerActivity.class);
                    break;
                default:
                    break;
            }

        }

    }

    private class ViewHolder {
        private View ll_more;
        private TextView tv_store_name;
        private TextView tv_address;
        private TextView tv_order_state;
        private TextView tv_order_price;
        private TextView tv_order_time;
        private LinearLayout ll_images;
        private Button bt1;
        private Button bt2;
    }
}
