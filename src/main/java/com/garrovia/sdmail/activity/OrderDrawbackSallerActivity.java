/*
 * Shows a seller the details of one refund request and lets them agree or refuse it. onCreate
 * binds the views, wires the listeners, then loads the refund order for the "orderid" extra with
 * initData. Network calls run inside tasks queued on the data task manager, and every widget
 * update is posted back with runOnUiThread. The shared check flag, set by the agree and refuse
 * rows, decides which request submit sends. Agreeing opens WebActivity with built post data.
 * Refusing needs a reason and ends with result code 300.
 */
package com.garrovia.sdmail.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garrovia.sdmail.R;
import com.garrovia.sdmail.http.ITask;
import com.garrovia.sdmail.http.TaskManagerFactory;
import com.garrovia.sdmail.model.OrderDrawbackSallerBack;
import com.garrovia.sdmail.model.OrderDrawbackSallerBean;
import com.garrovia.sdmail.model.OrderDrawbackSallerProductBean;
import com.garrovia.sdmail.model.PayBackBean;
import com.garrovia.sdmail.model.QueryBean;
import com.garrovia.sdmail.util.Constants;
import com.garrovia.sdmail.util.NetUtil;
import com.garrovia.sdmail.util.ParserJson;
import com.garrovia.sdmail.util.SharedUtil;
import com.garrovia.sdmail.util.ToolsUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 卖家处理退款订单
 */
public class OrderDrawbackSallerActivity extends BaseActivityWithTopView implements
		View.OnClickListener {
	/**
	 * Refund order id read from the "orderid" intent extra in onCreate and sent with every
	 * request.
	 */
	private String orderid;

	private ViewGroup ll_product;
	private TextView tv_orderno;
	private TextView tv_time;
	private TextView tv_state;
	private TextView tv_price;
	private TextView tv_totalprice;
	private TextView tv_reason;
	private Button bt_submit;

	private ImageView iv_agree;
	private ImageView iv_noagree;
	private LinearLayout ll_reason;
	private View ll_noagree;
	private View ll_agree;

	private EditText et_content;
	/**
	 * Message shown in place of the content when loading the details fails.
	 */
	private String showContent = Constants.connect_error;
	/**
	 * True means agree and false means refuse. submit reads it to choose the request, and the
	 * agree and refuse rows keep it in step with their checkboxes.
	 */
	private boolean check = true;// 默认为同意退款

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 去除默认标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature must come before setContentView, as Android requires. The layout is
		// set before super.onCreate runs.
		setContentView(R.layout.order_drawback_saller);
		super.onCreate(savedInstanceState);
		orderid = getIntent().getStringExtra("orderid");
		// 设置Title和左上角按钮功能
		setTitle("退款订单");
		setLeftTextView("返回", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// initView must run before onClick(), because the listeners are set on the fields it
		// fills. Calling them the other way round would throw a NullPointerException.
		initView();
		onClick();
		initData();
		ToolsUtil.hideSoftInput(mContext);
	}

	/**
	 * Wires the submit button and the two choice rows. This no-argument method is separate from
	 * the onClick(View) override below.
	 */
	private void onClick() {
		bt_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submit();
			}
		});
		ll_agree.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				check = true;
				// Agreeing needs no reason, so the reason input is hidden.
				ll_reason.setVisibility(View.GONE);
				iv_agree.setBackgroundResource(R.drawable.checkbox_y);
				iv_noagree.setBackgroundResource(R.drawable.checkbox_n);
			}
		});
		ll_noagree.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				check = false;
				ll_reason.setVisibility(View.VISIBLE);
				iv_agree.setBackgroundResource(R.drawable.checkbox_n);
				iv_noagree.setBackgroundResource(R.drawable.checkbox_y);
			}
		});
	}

	/**
	 * 同意时发起退款并跳转确认页面，拒绝时提交拒绝理由
	 */
	private void submit() {
		if (check) {
			// 同意
			TaskManagerFactory.createDataTaskManager().addTask(new ITask() {

				@Override
				public void onTaskNumChanged(int taskNum) {
				}

				@Override
				public void execute() {
					// Asks the server to start the refund. Success means runNumber == 1, and a
					// null bean or a null query counts as failure.
					String connectResult = NetUtil.payBack(mContext,
							SharedUtil.getUserId(mContext), orderid);
					final PayBackBean bean = ParserJson
							.pay_back_parser(connectResult);
					// 更新UI操作
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (bean == null || bean.getQuery() == null
									|| bean.getQuery().getRunNumber() != 1) {
								Toast.makeText(mContext, "提交失败", Toast.LENGTH_SHORT)
										.show();
							} else {
								Toast.makeText(mContext, "提交成功", Toast.LENGTH_SHORT)
										.show();
								// Builds a key=value string joined by '&' from the returned
								// fields, e.g.
								// "client=A1&bindforward=refund&checkvalue=…&txntyp=1".
								// WebActivity receives it under the "postDate" key.
								StringBuilder sb = new StringBuilder();
								sb.append("client=").append("A1");
								sb.append("&bindforward=").append("refund");
								sb.append("&checkvalue=")
										.append(bean.getCheckvalue());
								sb.append("&userid=").append(bean.getUserid());
								sb.append("&orderno=").append(bean.getOrderno());
								sb.append("&refundno=").append(
										bean.getRefundno());
								sb.append("&txnamt=").append(bean.getTxnamt());
								sb.append("&loginpass=").append(
										bean.getLoginpass());
								sb.append("&backurl=").append(bean.getBackurl());
								sb.append("&returnurl=").append(
										bean.getReturnurl());
								sb.append("&txntyp=").append("1");
								String postData = sb.toString();
								Intent intent = new Intent(mContext,
										WebActivity.class);
								intent.putExtra("postDate", postData);
								intent.putExtra("title", "确认退款");
								intent.putExtra("from", Constants.payBack);
								startActivity(intent);
								// This screen is closed once the confirmation page is opened.
								finish();
							}
						}
					});
				}
			});
		} else {
			// 拒绝
			final String note = et_content.getText().toString().trim();
			if (ToolsUtil.StringIsNull(note)) {
				Toast.makeText(mContext, "请输入拒绝理由", Toast.LENGTH_SHORT).show();
				return;
			}
			TaskManagerFactory.createDataTaskManager().addTask(new ITask() {

				@Override
				public void onTaskNumChanged(int taskNum) {
				}

				@Override
				public void execute() {
					String connectResult = NetUtil.drawback_submit_seller(
							mContext, SharedUtil.getUserId(mContext), orderid,
							note);
					final QueryBean bean = ParserJson.query(connectResult);
					// 更新UI操作
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (bean == null || bean.getQuery() == null
									|| bean.getQuery().getRunNumber() != 1) {
								Toast.makeText(mContext, "提交失败", Toast.LENGTH_SHORT)
										.show();
							} else {
								Toast.makeText(mContext, "提交成功", Toast.LENGTH_SHORT)
										.show();
								// Result code 300 tells the calling screen that the refusal was
								// accepted.
								setResult(300, new Intent());
								finish();
							}
						}
					});
				}
			});
		}
	}

	/**
	 * 加载退款订单详情，失败时显示可点击重试的提示
	 */
	private void initData() {
		// Shows the loading state before the request is queued. It is cleared first thing in the
		// UI callback.
		setLoadingShow(true, true, 0, null, null);
		// 数据接口请求
		TaskManagerFactory.createDataTaskManager().addTask(new ITask() {

			@Override
			public void onTaskNumChanged(int taskNum) {
			}

			@Override
			public void execute() {
				String connectResult = NetUtil.orderDrawbackSaller(mContext,
						SharedUtil.getUserId(mContext), orderid);
				final OrderDrawbackSallerBack back = ParserJson
						.orderDrawbackSaller(connectResult);
				// 更新UI操作
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						setLoadingShow(false, false, 0, null, null);
						if (back == null || back.getQuery() == null
								|| back.getQuery().getRunNumber() != 1) {
							// On failure the loading area shows showContent, and tapping it calls
							// initData again. Product rows are only added on the success path, so
							// a retry after a failure does not duplicate them.
							setLoadingShow(true, false, 0, showContent,
									new View.OnClickListener() {
										@Override
										public void onClick(View arg0) {
											initData();
										}
									});
							return;
						}

						setText(back.getOre());
						setProduct(back.getProductList());
					}
				});
			}
		});
	}

	/**
	 * Inflates one order_drawback_saller_item row per product and appends it to ll_product. A null
	 * list gives length 0 and adds nothing. Existing rows are not cleared first.
	 */
	private void setProduct(List<OrderDrawbackSallerProductBean> productList) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for (int i = 0, length = (productList == null ? 0 : productList.size()); i < length; i++) {
			OrderDrawbackSallerProductBean bean = productList.get(i);
			// Inflated with a null parent, and attached afterwards by addView.
			View v = inflater
					.inflate(R.layout.order_drawback_saller_item, null);
			ImageView iv_product = v.findViewById(R.id.iv_product);
			TextView tv_name = v.findViewById(R.id.tv_name);
			TextView tv_mode = v.findViewById(R.id.tv_mode);
			TextView tv_price = v.findViewById(R.id.tv_price);
			TextView tv_count = v.findViewById(R.id.tv_count);
			loadImg(bean.getProdPict(), iv_product, 100.0F);
			String name = bean.getProdName();
			if (name == null) {
				name = "";
			}
			tv_name.setText(name);
			tv_mode.setText(getMode(bean));
			// Count and price are plain concatenations, e.g. prodNum 2 shows "x2".
			tv_count.setText("x" + bean.getProdNum());
			tv_price.setText("￥" + bean.getProdPrice());

			ll_product.addView(v);
		}
	}

	/**
	 * Joins the two spec pairs with two spaces, treating null parts as "". For example, specColor
	 * "Red", specValue1 null, specSize "XL" and specValue2 null give "Red  XL".
	 */
	private String getMode(OrderDrawbackSallerProductBean bean) {
		String specColor = bean.getSpecColor();
		String specValue = bean.getSpecValue1();
		String specSize = bean.getSpecSize();
		String specValue2 = bean.getSpecValue2();
		if (specColor == null) {
			specColor = "";
		}

		if (specValue == null) {
			specValue = "";
		}

		if (specSize == null) {
			specSize = "";
		}

		if (specValue2 == null) {
			specValue2 = "";
		}

		return specColor + specValue + "  " + specSize + specValue2;

	}

	/**
	 * Fills the header text views from the refund order. A null order leaves them as the layout
	 * set them.
	 */
	private void setText(OrderDrawbackSallerBean ore) {
		if (ore == null) {
			return;
		}
		String orderno = ore.getOrderId(); // 订单号
		String refundTime = ore.getRefundTime();// 申请退款时间
		String backStatus = ore.getBackStatus();// 用户退款状态
		double backAmount = ore.getBackAmount();// 退款金额
		String backLog = ore.getBackLog();
		String backReason = ore.getBackReason();// 退款原因
		String backsta = ore.getHwsta();

		tv_orderno.setText("订单号：" + orderno);
		tv_time.setText("申请退款时间：" + refundTime);
		tv_state.setText("退款状态：" + backStatus);
		tv_reason.setText("退款原因：" + backReason);
		ToolsUtil.setTextColorBlackAndRed(tv_totalprice, "总金额：", "￥"
				+ ore.getTotalConst());
		// backAmount is a double, so 12 shows as "￥12.0".
		ToolsUtil.setTextColorBlackAndRed(tv_price, "退还金额：", "￥" + backAmount);
	}

	private void initView() {
		bt_submit = getView(R.id.bt_submit);
		tv_orderno = getView(R.id.tv_orderno);
		tv_time = getView(R.id.tv_time);
		tv_state = getView(R.id.tv_state);
		tv_price = getView(R.id.tv_price);
		tv_reason = getView(R.id.tv_reason);
		et_content = getView(R.id.et_content);
		ll_agree = getView(R.id.ll_agree);
		ll_noagree = getView(R.id.ll_noagree);
		iv_agree = getView(R.id.iv_agree);
		iv_noagree = getView(R.id.iv_noagree);
		ll_product = getView(R.id.ll_product);
		tv_totalprice = getView(R.id.tv_totalprice);
		ll_reason = getView(R.id.ll_reason);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng analytics needs onResume and onPause called in pairs to track the page session.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
