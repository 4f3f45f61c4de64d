/*
 * Shows an order-confirmation screen built from the intent extras "price", "orderId" and
 * "payType", and its button opens WebActivity for online payment of that order. onCreate copies
 * the extras into fields before initView runs, because initView fills the text views from those
 * fields. setTitle puts the title and a back action that finishes the screen in the top bar.
 * Screen time is reported to MobclickAgent from onResume and onPause.
 */
package com.garrovia.sdmail.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.garrovia.sdmail.MyApplication;
import com.garrovia.sdmail.R;
import com.garrovia.sdmail.util.Constants;
import com.garrovia.sdmail.util.ToolsUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;

public class OrderSuccessActivityForCommon extends BaseActivityWithTopView implements OnClickListener {

	private TextView tv_order_id;
	private TextView tv_money;
	private TextView tv_pay_type;
	private Button bt_go;
	private double price;
	private String orderId;
	private String payType;
	/**
	 * The pattern always gives at least one integer digit and exactly two decimals, so 3 becomes
	 * "3.00" and 12.5 becomes "12.50".
	 */
	DecimalFormat df = new DecimalFormat("######0.00");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.order_success_layout);
		super.onCreate(savedInstanceState);
		// A missing "price" extra falls back to 0, which then shows as "￥0.00".
		price = getIntent().getDoubleExtra("price", 0d);
		orderId = getIntent().getStringExtra("orderId");
		payType = getIntent().getStringExtra("payType");
		setTitle();
		initView();
	}

	private void setTitle() {
		setTitle("订单提交成功");
		setLeftTextView("返回", new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	private void initView() {
		tv_order_id = getView(R.id.tv_order_id);
		tv_money = getView(R.id.tv_money);
		tv_pay_type = getView(R.id.tv_pay_type);

		bt_go = getView(R.id.bt_go);
		bt_go.setOnClickListener(this);

		tv_order_id.setText(orderId);
		tv_money.setText("￥"
				+ df.format(price));
		// The raw pay type code is mapped by ToolsUtil.getPayTypeBuyCode and then passed through
		// nullToString before it is shown.
		tv_pay_type.setText(ToolsUtil.nullToString(ToolsUtil.getPayTypeBuyCode(payType)));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_go:
			// Registers this activity in the application-wide paySuccessCloseActivitys list held
			// by MyApplication before the payment page opens.
			MyApplication.getInstance().paySuccessCloseActivitys.add(this);
			Intent intent = new Intent(this, WebActivity.class);
			intent.putExtra("title", "在线支付");
			// The same order id shown on screen is what the payment page receives.
			intent.putExtra("orderId", orderId);
			intent.putExtra("from", Constants.GoToBalance);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(202 == requestCode)
			finish();
		super.onActivityResult(requestCode, resultCode, data);
	}
	public void onResume() {
		   super.onResume();
		   MobclickAgent.onResume(this);
		}
		public void onPause() {
		   super.onPause();
		   MobclickAgent.onPause(this);
		}  
}
