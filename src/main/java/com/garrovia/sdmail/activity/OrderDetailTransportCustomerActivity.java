/*
 * Shows the logistics-tracking screen for an order: onCreate reads the order id from the intent,
 * sets the title and a back action that closes the screen, and finds the list view. Nothing in
 * this class fills the list or uses the order id.
 */
package com.garrovia.sdmail.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ListView;

import com.garrovia.sdmail.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 商家、用户-订单-物流跟踪
 */
public class OrderDetailTransportCustomerActivity extends BaseActivityWithTopView implements OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The window feature is requested before content is set, as Android requires.
		setContentView(R.layout.order_detail_transport_customer);
		super.onCreate(savedInstanceState);
		orderid = getIntent().getStringExtra("orderid");
		setTitle("查看物流");
		setLeftTextView("返回", new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				OrderDetailTransportCustomerActivity.this.finish();
			}
		});
		lv = getView(R.id.lv);
	}
	private ListView lv;
	private String orderid;
	@Override
	public void onClick(View v) {

	}
	/**
	 * Paired with onPause so the analytics library can time this screen.
	 */
	public void onResume() {
	    super.onResume();
	    MobclickAgent.onResume(this);       //统计时长
	}
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	}
}
