/*
 * Lets the seller ship one order, whose id comes from the launching intent. On create, it fetches
 * the order's delivery details and the available logistics companies in one request; it fills the
 * labels and keeps the company list. The user picks a company from a list dialog and types a
 * tracking number and an optional note. submit then posts them together with the order id. On
 * success, the screen returns result code 300 with an empty Intent and finishes, which lets the
 * order list refresh.
 */
package com.garrovia.sdmail.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garrovia.sdmail.R;
import com.garrovia.sdmail.http.ITask;
import com.garrovia.sdmail.http.TaskManagerFactory;
import com.garrovia.sdmail.inter.MyDialogInterface2;
import com.garrovia.sdmail.model.OrderSendBack;
import com.garrovia.sdmail.model.OrderSendBean;
import com.garrovia.sdmail.model.OrderSendListBean;
import com.garrovia.sdmail.model.QueryBean;
import com.garrovia.sdmail.util.MyDialogUtil;
import com.garrovia.sdmail.util.NetUtil;
import com.garrovia.sdmail.util.ParserJson;
import com.garrovia.sdmail.util.SharedUtil;
import com.garrovia.sdmail.util.ToolsUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/** 商家发货页面 */
public class OrderSellerSendActivity extends BaseActivityWithTopView implements OnClickListener {
	private TextView tv_order, tv_address, tv_code, tv_name, tv_phone, tv_company;
	private EditText et_no, et_note;
	private Button bt_submit;

	/**
	 * logistid stays empty until a company is chosen in the dialog, and submit refuses to proceed
	 * until it is set.
	 */
	private String orderid, logistid;

	/**
	 * Stays null if the initial request fails, in which case seleteCompany only shows a "no
	 * logistics company" toast.
	 */
	private List<OrderSendListBean> logistList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.order_seller_send);
		super.onCreate(savedInstanceState);
		
		orderid = getIntent().getStringExtra("orderid");

		// Views are looked up before initData starts, since its result is written into them by
		// setOrder.
		initView();

		setTitle("卖家发货");
		setLeftTextView("返回", new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ToolsUtil.hideSoftInput(mContext);
		initData();
	}

	private void initData() {
		// 显示加载等待动画
		setLoadingShow(true, true, 0, null, null);
		TaskManagerFactory.createDataTaskManager().addTask(new ITask() {
	
			@Override
			public void onTaskNumChanged(int arg0) {
			}
			
			@Override
			public void execute() {
				//获取参数
				String result = NetUtil.sendOrder(mContext, SharedUtil.getUserId(mContext), orderid);
				final OrderSendBack back = ParserJson.orderSend(result);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The loading view is hidden whatever the outcome; on failure, the labels
						// stay blank and no company list is stored.
						setLoadingShow(false, true, 0, null, null);
						if (back != null && back.getQuery() != null && back.getQuery().getRunNumber() == 1) {
							setOrder(back.getOrder());
							logistList = back.getLogistList();
						}
					}
				});
			}
		});
	}

	private void setOrder(OrderSendBean bean) {
		if (bean != null) {
			String no = bean.getOrderId();
			String area = bean.getArea();
			String address = bean.getHomeAddress();
			String code = bean.getZipcode();
			String name = bean.getUserName();
			String phone = bean.getUserPhone();
			tv_order.setText(no);
			// Null parts are replaced with empty strings so the labels never show the literal text
			// "null" that string concatenation would give.
			tv_address.setText(ToolsUtil.nullToString(area) + ToolsUtil.nullToString(address));
			tv_code.setText("邮编：" + (code == null ? "" : code));
			tv_name.setText("姓名：" + (name == null ? "" : name));
			tv_phone.setText("手机：" + (phone == null ? "" : phone));
		}
	}

	private void initView() {
		tv_order = getView(R.id.tv_order);
		tv_address = getView(R.id.tv_address);
		tv_code = getView(R.id.tv_code);
		tv_name = getView(R.id.tv_name);
		tv_phone = getView(R.id.tv_phone);
		tv_company = getView(R.id.tv_company);
		et_no = getView(R.id.et_no);
		et_note = getView(R.id.et_note);
		bt_submit = getView(R.id.bt_submit);

		tv_company.setOnClickListener(this);
		bt_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_company:
			seleteCompany();
			break;
		case R.id.bt_submit:
			submit();
			break;
		}
	}

	private void seleteCompany() {
		if (logistList == null || logistList.size() == 0) {
			Toast.makeText(mContext, "未查到物流公司", Toast.LENGTH_SHORT).show();
		} else {
			// Names are built in the same order as logistList, so the dialog's selected index maps
			// straight back to the matching company id.
			final String[] logists = new String[logistList.size()];
			for (int i = 0; i < logistList.size(); i++) {
				logists[i] = logistList.get(i).getLogisticsName();
			}
			MyDialogUtil.alertDialogList(mContext, "选择物流公司", logists, new MyDialogInterface2() {
				@Override
				public void dialogCallBack(int which) {
					logistid = logistList.get(which).getLogisticsId();
					tv_company.setText("物流公司：" + logists[which]);
				}
			}, true, true);
		}
	}

	private void submit() {
		// Checks run in this order: a company must be chosen first, then a non-blank tracking
		// number; the note may be empty.
		if (ToolsUtil.StringIsNull(logistid)) {
			Toast.makeText(mContext, "请选择物流公司", Toast.LENGTH_SHORT).show();
		} else {
			final String note = et_note.getText().toString().trim();
			final String transportNo = et_no.getText().toString().trim();
			if (ToolsUtil.StringIsNull(transportNo)) {
				Toast.makeText(mContext, "请输入运单号", Toast.LENGTH_SHORT).show();
			} else {
				TaskManagerFactory.createDataTaskManager().addTask(new ITask() {

					@Override
					public void onTaskNumChanged(int arg0) {
					}

					@Override
					public void execute() {
						// 开启网络获取数据，先把参数准备好
						String result = NetUtil.submitOrder(mContext, SharedUtil.getUserId(mContext), orderid, logistid,
								transportNo, note == null ? "" : note);
						final QueryBean bean = ParserJson.query(result);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Success requires a non-null reply whose query run number is 1;
								// any other reply, including an unparsable one, shows the failure
								// toast and keeps the form open.
								if (bean != null && bean.getQuery() != null && bean.getQuery().getRunNumber() == 1) {
									Toast.makeText(mContext, "提交成功", Toast.LENGTH_SHORT).show();
									// The list screen that started this one reacts to result code
									// 300 by reloading its current tab from page 1.
									setResult(300, new Intent());
									finish();
								} else {
									Toast.makeText(mContext, "提交失败", Toast.LENGTH_SHORT).show();
								}
							}
						});
					}
				});
			}
		}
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
