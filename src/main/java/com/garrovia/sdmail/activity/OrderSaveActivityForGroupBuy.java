/*
 * Lets the user confirm a group-buy order and submit it to the server. On create, it reads the
 * amount and group-buy id from the launching intent and asynchronously loads the user's address
 * list to preselect the default address. The user can open the address manager to pick another
 * address, which arrives back through onActivityResult. Submitting needs an address id. It posts
 * the order on the task manager and hands the parsed reply to onUiThread, which opens the success
 * screen or shows a failure toast.
 */
package com.garrovia.sdmail.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.garrovia.sdmail.R;
import com.garrovia.sdmail.http.ITask;
import com.garrovia.sdmail.http.TaskManagerFactory;
import com.garrovia.sdmail.model.AddressBean;
import com.garrovia.sdmail.model.AddressItem;
import com.garrovia.sdmail.model.OrderSaveBackForGroupBuy;
import com.garrovia.sdmail.util.Constants;
import com.garrovia.sdmail.util.NetUtil;
import com.garrovia.sdmail.util.ParserJson;
import com.garrovia.sdmail.util.SharedUtil;
import com.garrovia.sdmail.util.ToolsUtil;
import com.umeng.analytics.MobclickAgent;

public class OrderSaveActivityForGroupBuy extends BaseActivityWithTopView implements OnClickListener {

	private TextView tv_price, tv_address, tv_pay;
	private Button bt_submit;
	private String totalmoney;
	/**
	 * Address id sent with the order; filled either by the default-address lookup or by the
	 * address manager result, and submission is refused while it is empty.
	 */
	private String addressid;
	private AddressItem item;
	private String groupbuyId;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.order_save_layout);
		super.onCreate(savedInstanceState);

		totalmoney = getIntent().getStringExtra("totalmoney");
		groupbuyId = getIntent().getStringExtra("groupbuyId");
		initView();
		getDefaltAddress();
		// Runs after getDefaltAddress has only queued its task, so the price label is drawn before
		// any address arrives.
		ToolsUtil.setTextColorBlackAndRed(tv_price, "支付金额：", "￥" + totalmoney + "元");
	}

	private void initView() {
		setTitle("提交订单");
		setLeftTextView("返回", new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		tv_price = getView(R.id.tv_price);
		tv_address = getView(R.id.tv_address);
		tv_pay = getView(R.id.tv_pay);
		bt_submit = getView(R.id.bt_submit);
		
		tv_pay.setOnClickListener(this);
		tv_address.setOnClickListener(this);
		bt_submit.setOnClickListener(this);
	}

	private void submitOrder() {
		// The button shows the busy text before validation, so the no-address branch has to
		// restore the normal text itself.
		bt_submit.setText("提交中");
		if (ToolsUtil.StringIsNull(addressid)) {
			bt_submit.setText("提交订单");
			Toast.makeText(mContext, "请选择收货人信息", Toast.LENGTH_SHORT).show();
		} else {
			// Disabled so repeated taps cannot queue duplicate orders; onUiThread re-enables it
			// whatever the outcome.
			bt_submit.setEnabled(false);
			TaskManagerFactory.createDataTaskManager().addTask(new ITask() {
				
				@Override
				public void onTaskNumChanged(int arg0) {
				}
				
				@Override
				public void execute() {
					OrderSaveBackForGroupBuy back = ParserJson.orderSaveForGroupBuy(NetUtil.commitOrderForGroupBuy(mContext, SharedUtil.getUserId(mContext),groupbuyId,addressid));
					onUiThread(back);
				}
			});
		}
	}

	/**
	 * Views may only be touched on the UI thread, so the task's result is posted here. A reply
	 * counts as success only when it and its query are non-null and the run number is 1.
	 */
	private void onUiThread(final OrderSaveBackForGroupBuy back) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				bt_submit.setText("提交订单");
				bt_submit.setEnabled(true);
				if (back != null && back.getQuery() != null && back.getQuery().getRunNumber() == 1) {
					Toast.makeText(mContext, "提交成功", Toast.LENGTH_SHORT).show();
					Intent i = new Intent(mContext, OrderSuccessActivityForGroupBuy.class);
					i.putExtra("data", back.getOrderMap());
					startActivity(i);
					// Finishing means Back from the success screen does not return to this already
					// submitted form.
					finish();
				} else {
					Toast.makeText(mContext, "提交失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_address:
			//选择地址
			Intent i = new Intent(mContext, AddressManagerActivity.class);
			i.putExtra("from", "order");
			startActivityForResult(i, Constants.requestCodeForAddressManger);
			break;
		case R.id.bt_submit:
			submitOrder();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a non-null result from the address manager, with both the request and result codes
		// matching, replaces the current address.
		if (data != null && Constants.requestCodeForAddressManger == requestCode
				&& Constants.responseCodeForAddressManger == resultCode) {
			AddressItem addressItem = (AddressItem) data.getSerializableExtra("data");
			addressid = addressItem.getAddressId();
			tv_address.setText("收货地址：" + addressItem.getUserName() + "--" + addressItem.getHomeAddress());
		}
	}

	private void getDefaltAddress() {
		TaskManagerFactory.createDataTaskManager().addTask(new ITask() {

			@Override
			public void onTaskNumChanged(int arg0) {
			}

			@Override
			public void execute() {
				String addressResult = NetUtil.getAddressList(mContext, SharedUtil.getUserId(mContext));
				final AddressBean bean = ParserJson.address_list(addressResult);
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (bean != null && bean.getQuery() != null && bean.getQuery().getRunNumber() == 1) {
							if (bean.getMapList() != null && bean.getMapList().size() > 0) {
								// The loop does not stop at the first match, so if several entries
								// are marked default, the last one in the list is the one kept.
								for (int i = 0; i < bean.getMapList().size(); i++) {
									if (bean.getMapList().get(i).isDefault()) {
										item = bean.getMapList().get(i);
										//设置地址id，订单提交时要用
										addressid = bean.getMapList().get(i).getAddressId();
										tv_address.setText("收货地址：" + item.getUserName() + "--" + item.getHomeAddress());
									}
								}
							}
						}
					}
				});
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		//友盟sdk代码
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		//友盟sdk代码
		MobclickAgent.onPause(this);
	}
}
