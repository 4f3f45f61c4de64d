/*
 * Runs a registration form. onClick checks the fields in a fixed order, shows one toast and stops
 * at the first failing rule, then queues NetUtil.reg on the data task manager and handles the
 * parsed reply inside runOnUiThread. The address picker is started with request code 200, and
 * onActivityResult fills province, city and region, which are sent with the request. A successful
 * reply stores the session in SharedUtil and finishes with result 202. The button's own label
 * doubles as the in-flight flag that blocks a second submit.
 */
package com.garrovia.sdmail.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garrovia.sdmail.R;
import com.garrovia.sdmail.http.ITask;
import com.garrovia.sdmail.http.TaskManagerFactory;
import com.garrovia.sdmail.model.UserBean;
import com.garrovia.sdmail.util.Constants;
import com.garrovia.sdmail.util.NetUtil;
import com.garrovia.sdmail.util.ParserJson;
import com.garrovia.sdmail.util.SharedUtil;
import com.garrovia.sdmail.util.ToolsUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 普通注册
 */
public class CommonRegisterActivity extends BaseActivityWithTopView implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private EditText et_username, et_password, et_repassword, et_mobile, et_qq;// 用户名，密码，确认密码，手机号，qq号
	private LinearLayout ll_address, ll_shop, ll_blb;// 地址选择和服务条款入口
	private CheckBox cb_shop, cb_blb;// 商城和便利宝的单选框
	private TextView tv_address;
	private TextView tv_had_agreen;/* 同意服务条款的提示 */
	private Button bt_register;
	private boolean boolIfShow = true;
	/**
	 * Set only in onActivityResult from the picker's dash-separated id; they stay null until an
	 * address is chosen and are passed to reg as they are.
	 */
	private String province, city, region, branch;
	/**
	 * Reset to Constants.connect_error before each reply is handled, and shown only when the reply
	 * cannot be parsed into a bean with a query.
	 */
	private String showContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is added, so this call has to stay
		// ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.common_register_layout);
		super.onCreate(savedInstanceState);
		setTitle("普通注册");
		setLeftTextView("返回", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Views are looked up here, so bt_register is still null before this call and its label
		// can only be set afterwards.
		findView();

		bt_register.setText("注册");

	}

	private void findView() {

		tv_had_agreen = getView(R.id.tv_had_agreen);

		et_username = getView(R.id.et_username);
		et_password = getView(R.id.et_password);
		et_repassword = getView(R.id.et_repassword);
		et_mobile = getView(R.id.et_mobile);
		et_qq = getView(R.id.et_qq);

		cb_shop = getView(R.id.cb_shop);
		cb_blb = getView(R.id.cb_blb);

		bt_register = getView(R.id.bt_register);

		ll_blb = getView(R.id.ll_blb);
		ll_shop = getView(R.id.ll_shop);
		ll_address = getView(R.id.ll_address);
		tv_address = getView(R.id.tv_address);

		ll_address.setOnClickListener(this);
		bt_register.setOnClickListener(this);
		ll_blb.setOnClickListener(this);
		ll_shop.setOnClickListener(this);

		cb_shop.setOnCheckedChangeListener(this);
		cb_blb.setOnCheckedChangeListener(this);

		// The change listener fires only on later toggles, so this call matches the hint to the
		// checkboxes' initial state.
		checkBoxListenner();
	}

	/**
	 * 根据checkbox的状态的不同来设置提示语句是否显示
	 */
	private void checkBoxListenner() {
		// The agreement hint shows only while both terms boxes are ticked; unticking either one
		// hides it.
		if (cb_shop.isChecked() && cb_blb.isChecked()) {
			tv_had_agreen.setVisibility(View.VISIBLE);
		} else {
			tv_had_agreen.setVisibility(View.GONE);
		}
	}

	/****
	 * 点击相关的监听
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_address:
			skipForResult(AddressListOne.class, 200);

			break;
		case R.id.bt_register:
			// While the label reads "注册中" a request is in flight and taps do nothing; any other
			// label, including the one restored after the reply, allows a new attempt.
			String content = bt_register.getText().toString().trim();
			if (!"注册中".equals(content)) {

				// Each rule below shows one toast and breaks out of the switch, so the user only
				// ever sees the first failing rule.
				final String username = String.valueOf(et_username.getText());
				final String password = String.valueOf(et_password.getText());
				String repassword = String.valueOf(et_repassword.getText());
				final String mobile = String.valueOf(et_mobile.getText());
				final String qq = String.valueOf(et_qq.getText());

				if (username == null || "".equals(username)) {
					Toast.makeText(mContext, "请输入用户名", Toast.LENGTH_SHORT).show();
					break;
				}

				if (password == null || "".equals(password)) {
					Toast.makeText(mContext, "请输入密码", Toast.LENGTH_SHORT).show();
					break;
				}

				if (repassword == null || "".equals(repassword)) {
					Toast.makeText(mContext, "请输入确认密码", Toast.LENGTH_SHORT).show();
					break;

				}

				if (!password.equals(repassword)) {
					Toast.makeText(mContext, "两次密码不一致", Toast.LENGTH_SHORT).show();
					break;
				}

				if (mobile == null || "".equals(mobile)) {
					Toast.makeText(mContext, "请输入手机号", Toast.LENGTH_SHORT).show();
					break;
				}
				if (!cb_shop.isChecked()) {
					Toast.makeText(mContext, "请同意商城服务条款", Toast.LENGTH_SHORT).show();
					break;
				}

				if (!cb_blb.isChecked()) {
					Toast.makeText(mContext, "请同意便利宝服务条款", Toast.LENGTH_SHORT).show();
					break;
				}

				// The length bounds are inclusive: a 5-character name is rejected, while 6 and 30
				// characters pass.
				if (username.length() < 6 || username.length() > 30) {
					Toast.makeText(mContext, "用户名6到30位", Toast.LENGTH_SHORT).show();
					break;
				}

				if (!ToolsUtil.checkPhone(mobile)) {
					Toast.makeText(mContext, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
					break;
				}

				// The QQ number must be 5 to 12 characters, so an empty QQ field fails here and
				// the field is effectively required.
				if (qq.length() < 5 || qq.length() > 12) {
					Toast.makeText(mContext, "qq号码4到12位", Toast.LENGTH_SHORT).show();
					break;
				}

				// Set before queuing so repeated taps are ignored until the UI callback restores
				// the label.
				bt_register.setText("注册中");
				TaskManagerFactory.createDataTaskManager().addTask(new ITask() {

					@Override
					public void onTaskNumChanged(int num) {

					}

					@Override
					public void execute() {
						// The reply is handled inside runOnUiThread because the handler updates
						// views and shows toasts.
						final String result = NetUtil.reg(mContext, username, password, mobile, qq, province, city, region);

						runOnUiThread(new Runnable() {
							public void run() {
								bt_register.setText("注    册");
								UserBean bean = ParserJson.user_detail(result);
								showContent = Constants.connect_error;
								// No bean or no query means the generic connection error; a query
								// that is not a success shows the server's own reason text.
								if (bean != null && bean.getQuery() != null) {
									if (ToolsUtil.isQuerySeccess(bean.getQuery())) {
										Toast.makeText(mContext, "注册成功", 1000).show();
										// The user id, name, password, type "1" and session id are
										// persisted so that later screens can read the login from
										// SharedUtil.
										String userId = bean.getUser_list().getUser_id();
										SharedUtil.setUserId(mContext, userId);
										SharedUtil.setUserName(mContext, username);
										SharedUtil.setUserPassword(mContext, password);
										SharedUtil.setUserType(mContext, "1");
										SharedUtil.setSessionId(mContext, bean.getUser_list().getSessionId());
										// Result code 202 tells the calling screen that
										// registration succeeded.
										setResult(202);
										finish();

									} else {
										Toast.makeText(mContext, bean.getQuery().getReson(), 1000).show();
									}
								} else {
									Toast.makeText(mContext, showContent, 1000).show();
								}
							}
						});
					}
				});

			}

			break;
		case R.id.ll_shop:
			// The terms open in WebActivity using url and title extras; viewing them does not tick
			// the matching checkbox.
			Intent i1 = new Intent(mContext, WebActivity.class);
			i1.putExtra("url", "http://www.shop-portal.example/themes/default/fg/user/mUserRegProtocol.ftl");
			i1.putExtra("title", "商城协议");
			startActivity(i1);

			break;

		case R.id.ll_blb:
			Intent i2 = new Intent(mContext, WebActivity.class);
			i2.putExtra("url", "http://www.shop-portal.example/themes/default/fg/user/mUserRegPay.ftl");
			i2.putExtra("title", "便利宝服务条款");
			startActivity(i2);

			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the address picker's reply is handled, meaning request code 200 returned with
		// result code 300.
		if (requestCode == 200 && resultCode == 300) {
			String name = data.getStringExtra("name");
			String id = data.getStringExtra("id");
			tv_address.setText(name);

			// The id must hold at least four dash-separated parts; for example "a-b-c-d" gives
			// province a, city b, region c and branch d.
			province = id.split("-")[0];
			city = id.split("-")[1];
			region = id.split("-")[2];
			branch = id.split("-")[3];
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// Both checkboxes recompute the same hint, so the value of isChecked is not needed here.
		switch (buttonView.getId()) {
		case R.id.cb_shop:
			checkBoxListenner();
			break;
		case R.id.cb_blb:
			checkBoxListenner();
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		/**
		 * 统计时长
		 */
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with MobclickAgent.onResume above, so each visible period of the screen is closed
		// out.
		MobclickAgent.onPause(this);
	}
}
