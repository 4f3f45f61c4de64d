/*
 * Shows an order-editing screen: onCreate reads the "orderid" extra, looks up the views, then
 * initData fetches the order on a background task and parses it into the shared field back. On the
 * UI thread the parsed order fills the header, one row per product and the receiving address. Each
 * product row keeps its current subtotal and discount string in listPrice and listZhekou, and
 * tapping a row's price area recomputes that entry and the buyer total from both lists. initView
 * must run before initData, because the UI-thread callback writes into the views it looks up.
 */
package com.garrovia.sdmail.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garrovia.sdmail.R;
import com.garrovia.sdmail.http.ITask;
import com.garrovia.sdmail.http.TaskManagerFactory;
import com.garrovia.sdmail.model.OrderModifyBack;
import com.garrovia.sdmail.model.OrderModifyNumber;
import com.garrovia.sdmail.model.OrderModifyOrder;
import com.garrovia.sdmail.model.OrderModifyProduct;
import com.garrovia.sdmail.util.Constants;
import com.garrovia.sdmail.util.NetUtil;
import com.garrovia.sdmail.util.ParserJson;
import com.garrovia.sdmail.util.SharedUtil;
import com.garrovia.sdmail.util.ToolsUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 卖家修改订单信息
 */
public class OrderModifySallerActivity extends BaseActivityWithTopView implements OnClickListener{
	private Button bt_submit;					// 提交
	private TextView tv_orderno;				// 订单号
	private TextView tv_orderstatus;			// 订单状态
	private TextView tv_member;					// 会员
	private TextView tv_province;				// 省（自治区）
	private TextView tv_county;					// 市（州、县）
	private TextView tv_street;					// 市（区）
	private TextView tv_transport_cost;			// 物流费
	private TextView tv_total_pay;				// 合计付款
	private EditText et_receive_name;			// 收货人
	private EditText et_receive_phone;			// 收货手机
	private EditText et_receive_zipcode;		// 收货邮编
	private EditText et_address;				// 详细地址
	private ViewGroup ll_product;				// 商品列表
	private OrderModifyBack back;				// 接口数据
	private String orderid;
	/**
	 * Parallel to listPrice: both are appended once per row in setProduct and read or replaced by
	 * the position passed to setOnclick.
	 */
	private List<String> listZhekou = new ArrayList<String>();		// 记录每个商品折扣
	private List<String> listPrice = new ArrayList<String>();		// 记录每个商品折扣后价格
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before setContentView, so this order
		// cannot be swapped.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.order_modify_saller);
		super.onCreate(savedInstanceState);
		this.orderid = getIntent().getStringExtra("orderid");
		setTitle("修改订单");
		setLeftTextView("返回", new OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		initView();
		initData();
		ToolsUtil.hideSoftInput(mContext);
	}
	
	/**
	 * 设置数据
	 */
	private void initData(){
		// A loading overlay covers the screen until the background request returns.
		setLoadingShow(true, true, 0, null, null);
		TaskManagerFactory.createDataTaskManager().addTask(new ITask() {
			@Override
			public void onTaskNumChanged(int taskNumber) {
				
			}
			@Override
			public void execute() {
				// 请求接口
				String data = NetUtil.orderDrawbackSaller(mContext,SharedUtil.getUserId(mContext),orderid);
				// 解析接口数据
				back = ParserJson.orderModifySaller(data);
				
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						setLoadingShow(false, false, 0, null, null);
						// The response counts as success only when back and its query exist and
						// getRunNumber() is exactly 1; otherwise an error state is shown whose
						// click handler calls initData again, repeating the whole fetch.
						if (back==null || back.getQuery()==null || back.getQuery().getRunNumber()!=1) {
							setLoadingShow(true, false, 0, Constants.connect_error, new OnClickListener() {
								@Override
								public void onClick(View v) {
									initData();
								}
							});
							return;
						}
						
						// These run only after the success check, so they can read back without
						// checking it for null.
						setOrder();
						setProduct();
						setNumber();
					}
				});
			}
		});
	}
	
	/**
	 * 设置订单信息
	 */
	private void setOrder(){
		OrderModifyOrder order = back.getOrder();
		if (order!=null) {
			String orderno = order.getOrderId();							// 订单号
			String orderstatus = order.getOrderStatus();					// 订单状态
			String numberno = order.getUserId();							// 会员号
			String numbername = order.getUaName();							// 会员名
			double yunfei = order.getAllCost();								// 运费
			double shifu = order.getGathering();							// 实付
			// For example, a freight of 8.0 and a paid amount of 100.0 give 108.0, shown as "买家实付：
			// 100.0 + 8.0=" followed by a red "￥108.0".
			double xiaoji = yunfei + shifu;									// 小计
			
			tv_orderno.setText("订单号："+(orderno==null?"":orderno));
			ToolsUtil.setTextColorRed(tv_orderstatus, orderstatus);
			tv_member.setText("会员编号："+numberno+"   会员名："+numbername);
			tv_transport_cost.setText("￥"+order.getAllCost());
			ToolsUtil.setTextColorBlackAndRed(tv_total_pay, "买家实付：   "+shifu+" + "+yunfei+"=", "￥"+xiaoji);
		}
	}
	
	/**
	 * 设置商品列表信息
	 */
	private void setProduct(){
		List<OrderModifyProduct> productList = back.getProductList();
		// With no products, no rows are added and both lists stay empty.
		if (productList==null || productList.size()==0) {
			return;
		}
		
		int proSize = productList.size();
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for (int i = 0; i < proSize; i++) {
			OrderModifyProduct bean = productList.get(i);
			if (bean != null) {
				View view = inflater.inflate(R.layout.order_modify_saller_item, null);
				EditText et_zhekou = view.findViewById(R.id.et_zhekou);
				TextView tv_zhekouprice = view.findViewById(R.id.tv_zhekouprice);
				TextView tv_name = view.findViewById(R.id.tv_name);
				View ll_zhekouprice = view.findViewById(R.id.ll_zhekouprice);
				TextView tv_price = view.findViewById(R.id.tv_price);
				TextView tv_totalprice = view.findViewById(R.id.tv_totalprice);
				
				tv_name.setText("商品名称："+bean.getProdName());
				double price = bean.getProdPrice();
				int num = bean.getProdNum();
				// Row subtotal is unit price times quantity, e.g. 12.5 x 3 = 37.5; this value is
				// also the base price that the row's discount is applied to.
				double totalprice = price * num;
				tv_price.setText("单价：￥"+price+"     x"+num);
				tv_totalprice.setText("小计：￥"+totalprice);
				
				// 设置点击事件
				setOnclick(ll_zhekouprice, et_zhekou, tv_zhekouprice, i, totalprice);
				
				ll_product.addView(view);
				// Each row starts undiscounted: its stored price is the full subtotal and its
				// discount is "10", the top of the 0 to 10 scale.
				listPrice.add(totalprice+"");
				listZhekou.add("10");
			}
		}
	}
	
	/**
	 * 设置点击事件，改变折扣后价格
	 * @param view			折扣后价格之上的view，即用户点击改变折扣后价格
	 * @param et			折扣
	 * @param tv			折扣后价格
	 * @param position		商品的索引位置
	 * @param price 		原价格
	 */
	private void setOnclick(View view, final EditText et, final TextView tv, final int position, final double price){
		// The discount is read from the EditText at click time, so typing alone changes nothing
		// until the price area is tapped.
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String sZhekou = et.getText().toString().trim();
				// Empty input stops here with a prompt, and the stored values stay as they were.
				if (ToolsUtil.StringIsNull(sZhekou)) {
					Toast.makeText(mContext, "请输入折扣", Toast.LENGTH_SHORT).show();
					return;
				}
				
				// An input starting with "." is rejected before it is converted to a number.
				if (sZhekou.startsWith(".")) {
					Toast.makeText(mContext, "折扣输入非法", Toast.LENGTH_SHORT).show();
					return;
				}
				
				double dZhekou = Double.valueOf(sZhekou);
				// Only values strictly between 0 and 10 are accepted, so 0 and 10 themselves are
				// rejected.
				if (dZhekou<=0 || dZhekou>=10) {
					Toast.makeText(mContext, "折扣应为0到10之间", Toast.LENGTH_SHORT).show();
					return;
				}
				
				// 计算折后价格 公式：原价格*折扣/10
				double zhekouprice = (price * dZhekou) / 10;
				// For example, a 37.5 subtotal with discount 8 gives 37.5 x 8 / 10 = 30.0, which
				// replaces this row's entry while the other rows keep theirs.
				listPrice.set(position, String.valueOf(zhekouprice));
				listZhekou.set(position, sZhekou);
				tv.setText(zhekouprice+"");
				
				// 重新计算总价
				double totalprice = 0; 
				// The total sums every row's stored price, so rows never discounted still count at
				// their full subtotal; rows at 30.0 and 20.0 give 50.0.
				for (int i = 0; i < listPrice.size(); i++) {
					totalprice += Double.valueOf(listPrice.get(i));
				}
				
				// 重新计算实付
				double yunfei = back.getOrder().getAllCost();						// 运费
				// Freight is added back on top of the summed prices, e.g. 50.0 + 8.0 = 58.0, and
				// the total line is redrawn in the same format setOrder uses.
				double shifuprice = totalprice + yunfei;							// 实付
				ToolsUtil.setTextColorBlackAndRed(tv_total_pay, "买家实付：   "+totalprice+" + "+yunfei+"=", "￥"+shifuprice);
			}
		});
	}
	
	/**
	 * 设置收货地址
	 */
	private void setNumber(){
		// Copies the parsed address into the editable fields and the three region text views;
		// without address data the fields keep their current content.
		OrderModifyNumber number = back.getOca();
		if (number!=null) {
			et_receive_name.setText(number.getUserName());
			et_receive_phone.setText(number.getPhone());
			et_receive_zipcode.setText(number.getZipcode());
			et_address.setText(number.getHomeAddress());
			tv_province.setText(number.getProvince());
			tv_county.setText(number.getCity());
			tv_street.setText(number.getRegion());
		}
	}
	
	/**
	 * 初始化
	 */
	private void initView(){
		bt_submit = getView(R.id.bt_submit);
		tv_orderno = getView(R.id.tv_orderno);
		tv_orderstatus = getView(R.id.tv_orderstatus);
		tv_member = getView(R.id.tv_member);
		tv_province = getView(R.id.tv_province);
		tv_county = getView(R.id.tv_county);
		tv_street = getView(R.id.tv_street);
		tv_transport_cost = getView(R.id.tv_transport_cost);
		tv_total_pay = getView(R.id.tv_total_pay);
		et_receive_name = getView(R.id.et_receive_name);
		et_receive_phone = getView(R.id.et_receive_phone);
		et_receive_zipcode = getView(R.id.et_receive_zipcode);
		et_address = getView(R.id.et_address);
		ll_product = getView(R.id.ll_product);
		
		// The activity itself receives clicks from the submit button and the three region text
		// views, and onClick below tells them apart by view id.
		bt_submit.setOnClickListener(this);
		tv_province.setOnClickListener(this);
		tv_county.setOnClickListener(this);
		tv_street.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_submit:
			
			
			break;
		}
	}
	
	@Override
	 public void onResume() {
	     super.onResume();
	     // Analytics session tracking is reported in step with the activity lifecycle: resume here
	     // and pause in onPause.
	     MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	}

}
