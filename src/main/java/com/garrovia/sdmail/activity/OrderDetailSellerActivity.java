/*
 * Shows one order's details to the seller and lets them ship it or review a refund. onCreate reads
 * the order id from the launching intent, binds the views, then initData fetches and parses the
 * order and fills the screen on the UI thread. The parsed order sets the text fields, the product
 * rows, which action button shows and whether the logistics rows show. An action button opens
 * another screen with the same order id, and any return from it reloads the order. A failed load
 * shows a retry overlay that runs the load again.
 */
package com.garrovia.sdmail.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrovia.sdmail.R;
import com.garrovia.sdmail.http.ITask;
import com.garrovia.sdmail.http.TaskManagerFactory;
import com.garrovia.sdmail.model.OrderDetailSellerBack;
import com.garrovia.sdmail.model.OrderDetailSellerBean;
import com.garrovia.sdmail.model.OrderDetailSellerItemBean;
import com.garrovia.sdmail.util.Constants;
import com.garrovia.sdmail.util.NetUtil;
import com.garrovia.sdmail.util.ParserJson;
import com.garrovia.sdmail.util.SharedUtil;
import com.garrovia.sdmail.util.ToolsUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 商家-订单详情
 */
public class OrderDetailSellerActivity extends BaseActivityWithTopView implements OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before content is set, so this call
		// must stay ahead of setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.order_detail_seller);
		super.onCreate(savedInstanceState);
		
		// May be null if the caller gave no extra; it is passed unchanged to the request and to
		// the action screens.
		orderid = getIntent().getStringExtra("orderid");
		
		setTitle("订单详情");
		setLeftTextView("返回", new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				OrderDetailSellerActivity.this.finish();
			}
		});
		
		//初始化view
		initView();
		
		//获取数据
		initData();
	}
	private String orderid;
	
	//退款、发货
	private Button bt,bt2;
	//名字 电话
	private TextView tv_storename,tv_storephone;
	//订单编号
	private TextView tv_orderno;
	//订单时间
	private TextView tv_time;
	//买家留言
	private TextView tv_leave_word;
	//收货地址
	private TextView tv_receive_address;
	//运费
	private TextView tv_transport_price;
	//物流公司 运输单号
	private TextView tv_company,tv_transport_no;
	//总金额
	private TextView tv_total_price;
	//应付金额
	private TextView tv_gathering_price;
	//产品
	private ViewGroup ll_product;
	private TextView tv_status;
	
	private LinearLayout ll_logistics_company,ll_logistics_number;

	/**
	 * Text for the failure overlay; this class never reassigns it, so every failed load shows the
	 * connection error message.
	 */
	private String showContent = Constants.connect_error;
	/**
	 * 获取数据
	 */
	private void initData() {
		setLoadingShow(true, true, 0, null, null);
		TaskManagerFactory.createDataTaskManager().addTask(new ITask() {
			@Override
			public void onTaskNumChanged(int number) {}
			@Override
			public void execute() {
				// The request and parse run inside execute, and all view changes are posted
				// through runOnUiThread so they happen on the main thread.
				final String str = NetUtil.orderSellerDetail(mContext, SharedUtil.getUserId(mContext), orderid);
				final OrderDetailSellerBack back = ParserJson.orderDetailSeller(str);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						setLoadingShow(false, false, 0, null, null);
						// Success needs a parsed result, its query part and a run number of
						// exactly 1; any other outcome, including a failed parse, falls to the
						// retry overlay.
						if(back!=null&&back.getQuery()!=null&&back.getQuery().getRunNumber()==1){
							setText(back);
							// A missing order passes null, which setProduct treats as an empty
							// list.
							setProduct(back.getOrder()!=null?back.getOrder().getProductList():null);
					    }else{
					    		setLoadingShow(true, false, 0, showContent, new OnClickListener() {
					    			@Override
					    			public void onClick(View arg0) {
					    				// Retry repeats the whole load, so the loading overlay
					    				// shows again.
					    				initData();
					    			}
					    		});
					    	}
					}
				});
			}
		});
	}

	/**
	 * 设置商品
	 * @param productList
	 */
	private void setProduct(List<OrderDetailSellerItemBean> productList) {
		LayoutInflater mInflater= (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		// With a null list size stays 0, the loop is skipped and any earlier rows stay on screen.
		int size = 0;
		if(productList!=null){
			size = productList.size();
		}
		for (int i = 0; i < size; i++) {
			OrderDetailSellerItemBean item = productList.get(i);
			View view = mInflater.inflate(R.layout.order_detail_customer_item, null);
			ImageView iv_product = view.findViewById(R.id.iv_product);
			TextView tv_name = view.findViewById(R.id.tv_name);
			TextView tv_price = view.findViewById(R.id.tv_price);
			
			loadImg(item.getProdPict(), iv_product, 100);
			String name = item.getProdName();
			double price = item.getProdPrice();
			int num = item.getProdNum();
			tv_name.setText(name!=null?name:"");
			// The price is a double joined to text, so price 12 with quantity 2 shows "￥12.0" and
			// "    X 2".
			ToolsUtil.setTextColorRedAndBlack(tv_price, "￥"+price, "    X "+num);
			// Old rows are cleared only while building the first new row, so a reload with items
			// replaces them but an empty reload leaves them.
			if(i==0){
				//删除布局里面原有的视图
				if(ll_product.getChildCount()>0){
					ll_product.removeAllViews();
				}
			}
			ll_product.addView(view);
		}
	}

	/**
	 * Fills the order fields and then decides the buttons and logistics rows; does nothing when
	 * the order is null.
	 */
	private void setText(OrderDetailSellerBack back) {
		OrderDetailSellerBean order = back.getOrder();
		if(order!=null){
			String storename = order.getUserName();
			String storephone = order.getUserPhone();
			String orderno = order.getOrderId();
			String time = order.getOrderTime();
			String leaveMsg = order.getOrderNote();
			String area = order.getArea();
			String address = order.getHomeAddress();
			double money = order.getAllCost();
			String company = order.getLogisticsName();
			String transport_no = order.getExpressNo();
			
			double total_price = order.getTotalCost();
			double gathering_price = order.getGathering();
			
			tv_storename.setText(storename!=null?storename:"");
			tv_storephone.setText(storephone!=null?storephone:"");
			tv_orderno.setText(orderno!=null?("订单号："+orderno):"订单号：");
			tv_time.setText(time!=null?time:"");
			tv_leave_word.setText(leaveMsg!=null?leaveMsg:"");
			// Null parts go through nullToString, and area and address are joined with one space.
			tv_receive_address.setText(ToolsUtil.nullToString(area)+" "+ToolsUtil.nullToString(address));
			// The shipping-cost field is filled from getAllCost.
			ToolsUtil.setTextColorRed(tv_transport_price, "￥"+money);
			tv_company.setText(company!=null?company:"");
			tv_transport_no.setText(transport_no!=null?transport_no:"");
			// The total is a double, so 30 shows "总金额：￥30.0".
			tv_total_price.setText("总金额：￥"+total_price);
			ToolsUtil.setTextColorBlackAndRed(tv_gathering_price, "应付金额：", "￥"+gathering_price);
			
			//解析是否能够发货
			setButton(order);
			
			//判断是否有物流信息
			setTransport(order);
		}
	}
	/**
	 * 设置是否有物流信息
	 * @param order
	 */
	private void setTransport(OrderDetailSellerBean order) {
		// Hides both logistics rows for the three statuses checked below; in every other status it
		// shows them and writes the company and tracking number again.
		String orderStatus = order.getOrderStatus();
		String company = order.getLogisticsName();
		String transport_no = order.getExpressNo();
		//这些状态下不显示物流名称和单号
		if(Constants.ORDERSTATE_WAITPAY_OR_WAITSEND.equals(orderStatus)
				||Constants.ORDERSTATE_WAITSEND.equals(orderStatus)
				||Constants.ORDERSTATE_QUIT.equals(orderStatus)){
			ll_logistics_number.setVisibility(View.GONE);
			ll_logistics_company.setVisibility(View.GONE);
		}else{
			ll_logistics_number.setVisibility(View.VISIBLE);
			ll_logistics_company.setVisibility(View.VISIBLE);
			tv_transport_no.setText(transport_no!=null?transport_no:"");
			tv_company.setText(company!=null?company:"");
		}
	}
	/**
	 * 设置是否能够发货
	 * @param order
	 */
	private void setButton(OrderDetailSellerBean order) {
		// The branches are tried in order and only the first match applies: the waiting-to-ship
		// check comes before the refund check, so such an order with a refund pending just hides
		// the ship button.
		String orderState = order.getOrderStatus();
		String orderType = order.getOrderType();
		String searviceStatus = order.getServiceStatus();
		String serviceType = order.getServiceType();
		// An online-payment order in this status gets no button.
		if(Constants.ORDERSTATE_WAITPAY_OR_WAITSEND.equals(orderState)&&Constants.ORDERTYPE_PAY_ON_LINE.equals(orderType)){
			bt2.setVisibility(View.GONE);
			bt.setVisibility(View.GONE);
		}else if(Constants.ORDERSTATE_WAITSEND.equals(orderState)){//等待发货
			if(Constants.SEARVICE_STATUS_APPLYING.equals(searviceStatus)&&Constants.SEARVICE_TYPE_PAYBACK.equals(serviceType)){
				bt2.setVisibility(View.GONE);
			}else{
				bt2.setVisibility(View.VISIBLE);
				bt2.setText("现在发货");
				bt2.setOnClickListener(new MyOnClickListener(1));
			}
			bt.setVisibility(View.GONE);
		}else if(Constants.SEARVICE_STATUS_APPLYING.equals(searviceStatus)&&Constants.SEARVICE_TYPE_PAYBACK.equals(serviceType)){//退款中
			drawback(orderState,orderType);
		}else if(Constants.ORDERSTATE_WAITRECIEVE.equals(orderState)){//已发货，等待买家收货
			tv_status.setVisibility(View.VISIBLE);
			tv_status.setText("已发货");
			bt.setVisibility(View.GONE);
			bt2.setVisibility(View.GONE);
		}else if(Constants.ORDERSTATE_ISORNOT_PRISE.equals(orderState)){//待评价
			tv_status.setVisibility(View.VISIBLE);
			tv_status.setText("待评价");
			bt.setVisibility(View.GONE);
			bt2.setVisibility(View.GONE);
		}else{
			bt.setVisibility(View.GONE);
			bt2.setVisibility(View.GONE);
		}
	}
	/**
	 * 设置退款
	 * @param orderState
	 * @param orderType
	 */
	private void drawback(String orderState, String orderType) {
		//退款中不显示
		bt.setVisibility(View.GONE);
		// The review button can appear only in these three statuses.
		if(Constants.ORDERSTATE_WAITSEND.equals(orderState)||Constants.ORDERSTATE_APPLY_PAY_BACK.equals(orderState)||Constants.ORDERSTATE_WAITRECIEVE.equals(orderState)){//待发货、已申请退款、已发货
			// These order types never get the review button; any other type, null included, shows
			// it.
			if("1".equals(orderType)||"3".equals(orderType)||"4".equals(orderType)||"7".equals(orderType)){
				bt2.setVisibility(View.GONE);
			}else{//审核退款
				bt2.setVisibility(View.VISIBLE);
				bt2.setText("审核退款");
				bt2.setOnClickListener(new MyOnClickListener(2));
			}
		}else{
			bt2.setVisibility(View.GONE);
		}
	}
	//	设置按钮点击事件
	private class MyOnClickListener implements OnClickListener{
			/**
			 * 1 opens the shipping screen, 2 the refund review screen, any other value does
			 * nothing.
			 */
			private int which;
			public MyOnClickListener(int which){
				this.which = which;
			}
			@Override
			public void onClick(View v) {
				switch (which) {
				case 1://现在发货
					gotoOtherActivity(OrderSellerSendActivity.class);
					break;
				case 2://审核退款
					gotoOtherActivity(OrderDrawbackSallerActivity.class);
					break;

				default:
					break;
				}
			}
		}
	/**
	 * 跳转
	 * @param classes
	 */
	private void gotoOtherActivity(Class classes){
		// The next screen gets the same order id under the "orderid" key and is started for a
		// result with request code 200.
		Intent intent = new Intent(mContext,classes);
		intent.putExtra("orderid", orderid);
		startActivityForResult(intent, 200);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads on every return whatever the request and result codes, including a cancelled
		// one.
		initData();
	}
	private void initView() {
		// Must run before initData, since the load callback writes to every field bound here.
		bt = getView(R.id.bt);
		bt2 = getView(R.id.bt2);
		tv_storename = getView(R.id.tv_storename);
		tv_storephone = getView(R.id.tv_storephone);
		tv_orderno = getView(R.id.tv_orderno);
		tv_time = getView(R.id.tv_time);
		tv_leave_word = getView(R.id.tv_leave_word);
		tv_receive_address = getView(R.id.tv_receive_address);
		tv_transport_price = getView(R.id.tv_transport_price);
		tv_company = getView(R.id.tv_company);
		tv_transport_no = getView(R.id.tv_transport_no);
		tv_total_price = getView(R.id.tv_total_price);
		tv_gathering_price = getView(R.id.tv_gathering_price);
		ll_product = getView(R.id.ll_product);
		tv_status = getView(R.id.tv_status);
		
		ll_logistics_company = getView(R.id.ll_logistics_company);
		ll_logistics_number = getView(R.id.ll_logistics_number);
	}
	/**
	 * The buttons use MyOnClickListener, so this activity-level handler does nothing.
	 */
	@Override
	public void onClick(View v) {

	}
	
	public void onResume() {
	    super.onResume();
	    // Paired with the onPause call below so the analytics library can measure time on this
	    // screen.
	    MobclickAgent.onResume(this);       //统计时长
	}
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	}
}
