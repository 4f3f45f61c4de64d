/*
 * Shows the order-confirmation layout for a group-buy order, taking its data from one serializable
 * OrderSaveBeanForGroupBuy passed as the "data" extra. onCreate casts the extra before initView,
 * which reads the order id and total price from it. The button opens WebActivity for online
 * payment with that order id. Screen time is reported to MobclickAgent from onResume and onPause.
 */
package com.garrovia.sdmail.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.garrovia.sdmail.R;
import com.garrovia.sdmail.model.OrderSaveBeanForGroupBuy;
import com.garrovia.sdmail.util.Constants;
import com.garrovia.sdmail.util.ToolsUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;

public class OrderSuccessActivityForGroupBuy extends BaseActivityWithTopView implements OnClickListener {

	private TextView tv_order_id;
	private TextView tv_money;
	private TextView tv_pay_type;
	private Button bt_go;
	private OrderSaveBeanForGroupBuy data;
	DecimalFormat df = new DecimalFormat("######0.00");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.order_success_layout);
		super.onCreate(savedInstanceState);
		// The extra is null when it is absent, and both initView and onClick check for that case.
		data = (OrderSaveBeanForGroupBuy) getIntent().getSerializableExtra("data");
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

		// With no bean, the id and amount views keep whatever the layout sets, and nothing is
		// dereferenced.
		if(data!=null){
			tv_order_id.setText(ToolsUtil.nullToString(data.getOrder_id()));
			tv_money.setText("￥"
					+ ToolsUtil.nullToString(df.format(data.getTotalPrice())+""));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_go:
			Intent intent = new Intent(this, WebActivity.class);
			intent.putExtra("title", "在线支付");
			// Sends a null orderId when no bean was received, so the click itself does not throw.
			intent.putExtra("orderId", data != null ? data.getOrder_id() : null);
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
