/*
 * Shows one customer order's details and lets the customer act on it. onCreate reads the order id
 * from the launching intent and binds the views, then initData fetches the order on a background
 * task and posts the parsed result back to the UI thread. There setText fills the receipt fields
 * and calls setButton and setTransport, while setProduct rebuilds the product rows. The two action
 * buttons are rewired by order state through MyOnClickListener codes. Cancel and confirm-receipt
 * requests run as further background tasks, and the refund and review screens return through
 * onActivityResult, which reloads the order when they report result code 300.
 */
package com.garrovia.sdmail.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garrovia.sdmail.R;
import com.garrovia.sdmail.http.ITask;
import com.garrovia.sdmail.http.TaskManagerFactory;
import com.garrovia.sdmail.inter.MyDialogInterface;
import com.garrovia.sdmail.model.OrderDetailCustomerBack;
import com.garrovia.sdmail.model.OrderDetailCustomerBean;
import com.garrovia.sdmail.model.PayBackBean;
import com.garrovia.sdmail.model.QueryBean;
import com.garrovia.sdmail.util.Constants;
import com.garrovia.sdmail.util.MyDialogUtil;
import com.garrovia.sdmail.util.NetUtil;
import com.garrovia.sdmail.util.ParserJson;
import com.garrovia.sdmail.util.SharedUtil;
import com.garrovia.sdmail.util.ToolsUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 订单详情 0:取消订单 1:立即支付 2:申请退款 3:立即评价 4:确认收货
 */
public class OrderDetailCustomerActivity extends BaseActivityWithTopView implements
		OnClickListener {

	/**
	 * Order id from the "orderid" intent extra; it keys the detail, cancel and confirm-receipt
	 * requests and is passed on to the refund and review screens.
	 */
	private String orderid;
	private TextView tv_storename;
	private TextView tv_storephone;
	private TextView tv_orderno;
	private TextView tv_time;
	private TextView tv_leave_word;
	private TextView tv_receive_address;
	/**
	 * bt and bt2 are the two action buttons; setButton decides, per order state, which are shown,
	 * their labels and which MyOnClickListener code each carries.
	 */
	private Button bt;
	private Button bt2;
	private TextView tv_transport_price;
	private TextView tv_company;
	private TextView tv_transport_no;
	private TextView tv_total_price;
	private TextView tv_status;
	private TextView tv_gathering_price;
	private LinearLayout ll_logistics_company;
	private LinearLayout ll_logistics_number;
	private ViewGroup ll_product;
	/**
	 * Message shown in the retry panel when the detail request fails or returns no success code.
	 */
	private String showContent = Constants.connect_error;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature must be requested before setContentView, since Android rejects it
		// once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.order_detail_customer);
		super.onCreate(savedInstanceState);
		orderid = getIntent().getStringExtra("orderid");
		setTitle("订单详情");
		setLeftTextView("返回", new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();

			}
		});
		// initView must run before initData, because the UI-thread callback writes into the view
		// fields it assigns.
		initView();
		initData();
	}

	/**
	 * 确认收货
	 */
	private void receiveOrder(final String orderid) {
		// The network call and JSON parse run on the data task manager's worker; only the result
		// handling is posted back with runOnUiThread, since views may only be touched on the UI
		// thread.
		TaskManagerFactory.createDataTaskManager().addTask(new ITask() {
			public void onTaskNumChanged(int arg0) {
			}

			public void execute() {
				String result = NetUtil.finishPay(mContext,
						SharedUtil.getUserId(mContext), orderid);
				final PayBackBean bean = ParserJson.pay_back_parser(result);
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// A null bean or query (failed or unparsable response), or a run number
						// other than 1, shows nothing and leaves the screen open.
						if (bean != null && bean.getQuery() != null) {
							if (bean.getQuery().getRunNumber() == 1) {
								// 提交成功
								Toast.makeText(mContext, "提交成功",
										Toast.LENGTH_SHORT).show();
								// Builds a form-encoded body from the server's reply fields plus a
								// fixed txntyp=1; WebActivity receives it under the "postDate"
								// extra with the ConfirmPay source marker, and this screen then
								// closes.
								String postData = "client=A1&bindforward=finish-pay&checkvalue="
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
								Intent intent = new Intent(mContext,
										WebActivity.class);
								intent.putExtra("postDate", postData);
								intent.putExtra("from", Constants.ConfirmPay);
								intent.putExtra("title", "确认收货");
								startActivity(intent);
								finish();
							}
						}
					}
				});
			}
		});
	}

	/**
	 * 获取订单详细
	 */
	private void initData() {
		// Shows the loading state before the request; the callback hides it first, then either
		// fills the screen or shows showContent with a retry listener that calls initData again.
		setLoadingShow(true, true, 0, null, null);
		TaskManagerFactory.createDataTaskManager().addTask(new ITask() {
			public void onTaskNumChanged(int arg0) {
			}

			public void execute() {
				final String result = NetUtil.orderCustomerDetail(mContext,
						SharedUtil.getUserId(mContext), orderid);
				final OrderDetailCustomerBack back = ParserJson
						.orderDetailCustomer(result);
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						setLoadingShow(false, false, 0, null, null);
						// Success requires a non-null parse result, a non-null query and run
						// number 1; anything else counts as failure.
						if (back != null && back.getQuery() != null
								&& back.getQuery().getRunNumber() == 1) {
							setText(back);
							setProduct(back.getProductList());
						} else {
							// 失败
							setLoadingShow(
									true,
									false,
									0,
									showContent,
									new OnClickListener() {

										@Override
										public void onClick(View arg0) {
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
	 * 设置商品列表
	 * 
	 * @param productList
	 */
	private void setProduct(List<OrderDetailCustomerBean> productList) {
		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A null list is treated like an empty one, so no rows are added and any existing rows
		// stay.
		int size = 0;
		if (productList != null) {
			size = productList.size();
		}
		for (int i = 0; i < size; i++) {
			final OrderDetailCustomerBean bean = productList.get(i);
			View view = mInflater.inflate(R.layout.order_detail_customer_item,
					null);
			ImageView iv_product = view.findViewById(R.id.iv_product);
			TextView tv_name = view.findViewById(R.id.tv_name);
			TextView tv_price = view.findViewById(R.id.tv_price);
			loadImg(bean.getProdPict(), iv_product, 100.0F);
			String prodName = bean.getProdName();
			if (prodName == null) {
				prodName = "";
			}
			tv_name.setText(prodName);
			ToolsUtil.setTextColorRedAndBlack(tv_price,
					"￥" + bean.getProdPrice(), "    X " + bean.getProdNum());

			// Old rows are cleared only once the first new row is built, so a reload replaces the
			// previous list instead of appending to it; with an empty list the old rows remain.
			if (i == 0 && ll_product.getChildCount() > 0) {
				ll_product.removeAllViews();
			}
			ll_product.addView(view);
			// bean is final per iteration, so each row opens ProductInfoActivity with its own
			// product id.
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(mContext,
							ProductInfoActivity.class);
					intent.putExtra("productId", bean.getProdId());
					startActivity(intent);
				}
			});
		}
	}

	/**
	 * 设置小票
	 */
	private void setText(OrderDetailCustomerBack back) {
		String storename = back.getStoreName();
		String storephone = back.getStorePhone();
		// This local orderid is the order id from the response, used only for display; it shadows
		// the field of the same name.
		String orderid = back.getOrderId();
		String ordertime = back.getOrderTime();
		String note = back.getOrderNote();
		String address = back.getHomeAddress();
		String area = back.getArea();
		// allCost goes to the transport-price view; totalCost and gathering become strings through
		// String.valueOf, so a gathering of 12.5 is shown as "￥12.5".
		double allCost = back.getAllCost();
		String totalCost = String.valueOf(back.getTotalCost());
		String gathering = String.valueOf(back.getGathering());
		tv_storename.setText(storename == null ? "" : storename);
		tv_storephone.setText(storephone == null ? "" : "电话：" + storephone);
		tv_orderno.setText(orderid == null ? "订单号：" : "订单号：" + orderid);
		tv_time.setText(ordertime == null ? "" : ordertime);
		tv_leave_word.setText(note == null ? "" : note);
		tv_receive_address.setText(ToolsUtil.nullToString(area) + " " + ToolsUtil.nullToString(address));
		ToolsUtil.setTextColorRed(tv_transport_price, "￥" + allCost);
		ToolsUtil.setTextColorBlackAndRed(tv_total_price, "总金额：￥", totalCost);

		// 如果订单应付金额不大于0,应付金额不显示
		try {
			// Parses the string form back to a double; 0.0 or any negative value hides the
			// amount-due line. On a parse failure the line keeps its layout state and only a log
			// entry is written.
			double totalPay = Double.valueOf(gathering);
			if (totalPay <= 0.0) {
				tv_gathering_price.setVisibility(View.GONE);
			} else {
				ToolsUtil.setTextColorBlackAndRed(tv_gathering_price, "应付金额：",
						"￥" + gathering);
			}
		} catch (Exception e) {
			Log.e("OrderDetail", "类型转化错误");
		}

		// Buttons and logistics rows depend on the order state, and are set after the text fields.
		setButton(back);
		setTransport(back);

	}

	/**
	 * 不能点击退款的类型
	 * 
	 * @param type
	 * @return
	 */
	private boolean getOrderType(String type) {
		// True for order types "1", "3", "4" and "7", which setButton treats as types that may not
		// request a refund; null gives false.
		if ("1".equals(type) || "3".equals(type) || "4".equals(type)
				|| "7".equals(type)) {
			return true;
		}
		return false;
	}

	/**
	 * 是不是售后状态+(退款,退货)
	 * 
	 * @return
	 */
	private boolean getService(String status, String type) {
		// True only when the after-sales status is "applying" and the type is a refund; calling
		// equals on the constants makes null arguments return false.
		if (Constants.SEARVICE_STATUS_APPLYING.equals(status)
				&& Constants.SEARVICE_TYPE_PAYBACK.equals(type)) {
			return true;
		}
		return false;
	}

	/**
	 * 设置按钮
	 */
	private void setButton(OrderDetailCustomerBack back) {
		// States are tested in a fixed order and each branch returns, so an active refund
		// application overrides every order state; a state matched by no branch hides both
		// buttons.
		String orderState = back.getOrderStatus();
		String orderType = back.getOrderType();
		String serviceStatus = back.getServiceStatus();
		String serviceType = back.getServiceType();
		int refundTimes = back.getRefundTimes();
		// 退款中状态
		if (Constants.SEARVICE_TYPE_PAYBACK.equals(serviceType)
				&& Constants.SEARVICE_STATUS_APPLYING.equals(serviceStatus)) {
			// During a refund application, a waiting-for-receipt order keeps only a
			// confirm-receipt button (code 4); every other state shows the "退款中" label instead.
			if (Constants.ORDERSTATE_WAITRECIEVE.equals(orderState)) {
				bt.setVisibility(View.GONE);
				bt2.setVisibility(View.VISIBLE);
				bt2.setText("确认收货");
				bt2.setOnClickListener(new MyOnClickListener(4));
			} else {
				bt.setVisibility(View.GONE);
				bt2.setVisibility(View.GONE);
				tv_status.setVisibility(View.VISIBLE);
				tv_status.setText("退款中");
			}
			return;
		}
		// 待付款/待发货:在线支付订单可以确认付款，类型3隐藏该按钮，所有订单都有取消订单
		if (Constants.ORDERSTATE_WAITPAY_OR_WAITSEND.equals(orderState)) {
			// Online-payment orders get the pay button (code 1) and type "3" hides it; in this
			// state bt2 always becomes cancel (code 0).
			if (Constants.ORDERTYPE_PAY_ON_LINE.equals(orderType)) {
				bt.setVisibility(View.VISIBLE);
				bt.setText("确认付款");
				bt.setOnClickListener(new MyOnClickListener(1));
			} else if ("3".equals(orderType)) {
				// 该类型订单不能点击“确认付款”按钮
				bt.setVisibility(View.GONE);
			}
			bt2.setVisibility(View.VISIBLE);
			bt2.setText("取消订单");
			bt2.setOnClickListener(new MyOnClickListener(0));
			return;
		}
		// 待发货:可退款的订单显示申请退款,否则显示待发货
		if (Constants.ORDERSTATE_WAITSEND.equals(orderState)) {
			bt.setVisibility(View.GONE);
			// Refund is withheld when the type forbids it, a refund is already being applied for,
			// or the order has been refunded 3 or more times: refundTimes 2 still shows "申请退款",
			// while 3 shows the "待发货" label.
			if (getOrderType(orderType)
					|| getService(serviceStatus, serviceType)
					|| refundTimes >= 3) {
				bt2.setVisibility(View.GONE);
				tv_status.setVisibility(View.VISIBLE);
				tv_status.setText("待发货");
			} else {
				bt2.setVisibility(View.VISIBLE);
				bt2.setText("申请退款");
				bt2.setOnClickListener(new MyOnClickListener(2));
			}
			return;
		}
		// 待收货:退款申请中不显示确认收货,不能退款的订单类型不显示申请退款
		if (Constants.ORDERSTATE_WAITRECIEVE.equals(orderState)) {
			// Confirm receipt is hidden while a refund application is active; refund is hidden for
			// the types getOrderType rejects.
			if (getService(serviceStatus, serviceType)) {
				bt.setVisibility(View.GONE);
			} else {
				bt.setVisibility(View.VISIBLE);
				bt.setText("确认收货");
				bt.setOnClickListener(new MyOnClickListener(4));
			}
			if (getOrderType(orderType)) {
				bt2.setVisibility(View.GONE);
			} else {
				bt2.setVisibility(View.VISIBLE);
				bt2.setText("申请退款");
				bt2.setOnClickListener(new MyOnClickListener(2));
			}
			return;
		}
		// 立即评价
		if (Constants.ORDERSTATE_ISORNOT_PRISE.equals(orderState)) {
			bt.setVisibility(View.GONE);
			// The review button is hidden when isUserApp is true, otherwise it opens the review
			// screen (code 3).
			if (back.isUserApp()) {
				bt2.setVisibility(View.GONE);
			} else {
				bt2.setVisibility(View.VISIBLE);
				bt2.setText("立即评价");
				bt2.setOnClickListener(new MyOnClickListener(3));
			}
			return;
		}
		// 已取消
		if (Constants.ORDERSTATE_QUIT.equals(orderState)) {
			bt.setVisibility(View.GONE);
			bt2.setVisibility(View.GONE);
			tv_status.setVisibility(View.VISIBLE);
			tv_status.setText("已取消");
			return;
		}
		bt.setVisibility(View.GONE);
		bt2.setVisibility(View.GONE);
	}

	/**
	 * 设置配送
	 */
	private void setTransport(OrderDetailCustomerBack back) {
		String orderState = back.getOrderStatus();
		String logisticsName = back.getLogisticsName();
		String expressNO = back.getExpressNO();
		// Logistics rows are hidden for the unpaid, waiting-to-ship and cancelled states; other
		// states fill in company and tracking number, with null shown as empty text.
		if (Constants.ORDERSTATE_WAITPAY_OR_WAITSEND.equals(orderState)
				|| Constants.ORDERSTATE_WAITSEND.equals(orderState)
				|| Constants.ORDERSTATE_QUIT.equals(orderState)) {
			ll_logistics_number.setVisibility(View.GONE);
			ll_logistics_company.setVisibility(View.GONE);
		} else {
			tv_company.setText(logisticsName == null ? "" : logisticsName);
			tv_transport_no.setText(expressNO == null ? "" : expressNO);
		}
	}

	/**
	 * Runs the action once the dialog is confirmed: which 1 cancels the order, 2 confirms receipt,
	 * and any other value does nothing.
	 */
	private void alertDialog(String content, final int which) {
		MyDialogUtil.alertDialog2(mContext, content, new MyDialogInterface() {

			@Override
			public void dialogCallBack() {
				switch (which) {
				case 1:// 取消订单
					cancelOrder(orderid);
					break;
				case 2:// 确认收货
					receiveOrder(orderid);
					break;
				}
			}
		});
	}

	/**
	 * 取消订单
	 */
	private void cancelOrder(final String orderid) {
		// Background cancel request: run number 1 shows a success toast and closes the screen, any
		// other number shows a failure toast, and a null result shows nothing.
		TaskManagerFactory.createDataTaskManager().addTask(new ITask() {
			public void onTaskNumChanged(int arg0) {
			}

			public void execute() {
				String str = NetUtil.cancel_order(mContext,
						SharedUtil.getUserId(mContext), orderid);
				final QueryBean bean = ParserJson.query(str);
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (bean != null && bean.getQuery() != null) {
							if (bean.getQuery().getRunNumber() == 1) {
								Toast.makeText(mContext, "取消成功！",
										Toast.LENGTH_SHORT).show();
								finish();
							} else {
								Toast.makeText(mContext, "取消失败！",
										Toast.LENGTH_SHORT).show();
							}
						}
					}
				});
			}
		});
	}

	/**
	 * Codes follow the class comment: 0 cancel, 1 pay, 2 refund, 3 review, 4 confirm receipt; code
	 * 0 and code 4 both ask for confirmation first.
	 */
	private class MyOnClickListener implements OnClickListener {
		private int which;

		public MyOnClickListener(int which) {
			this.which = which;
		}

		@Override
		public void onClick(View arg0) {
			switch (which) {
			case 0:// 取消订单
				alertDialog("确定取消订单吗？", 1);
				break;
			case 1:// 确定支付
				// The payment page gets the order id and the GoToBalance marker. It is started
				// without a request code, so returning from it does not reload this screen.
				Intent it1 = new Intent(mContext, WebActivity.class);
				it1.putExtra("title", "在线支付");
				it1.putExtra("orderId", orderid);
				it1.putExtra("from", Constants.GoToBalance);
				mContext.startActivity(it1);
				break;
			case 2:// 申请退款
				gotoOtherActivity(OrderDrawbackCustomerActivity.class);
				break;
			case 3:// 立即评价
				gotoOtherActivity(OrderAppraisalActivity.class);
				break;
			case 4:// 确认收货
				MyDialogUtil.alertDialog2(mContext, "您确定收货吗？",
						new MyDialogInterface() {

							@Override
							public void dialogCallBack() {
								receiveOrder(orderid);
							}
						});
				break;
			}

		}
	}

	/**
	 * Request code 200 is the one onActivityResult checks, so refund and review results can
	 * trigger a reload.
	 */
	private void gotoOtherActivity(@SuppressWarnings("rawtypes") Class cls) {
		Intent intent = new Intent(mContext, cls);
		intent.putExtra("orderid", orderid);
		startActivityForResult(intent, 200);
	}

	// 在结果里重新初始化数据
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 200 with result 300 reloads the order; any other result, such as backing
		// out, leaves the shown data as it is.
		if (200 == requestCode && 300 == resultCode) {
			initData();
		}
	}

	private void initView() {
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
	 * The activity-level listener does nothing; every button uses a MyOnClickListener.
	 */
	@Override
	public void onClick(View arg0) {
	}

	@Override
	public void onResume() {
		// Analytics session tracking; each onResume is paired with the onPause call below.
		super.onResume();
		// 友盟统计
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// 友盟统计
		MobclickAgent.onPause(this);
	}
}
