/*
 * Final step of phone recovery: the user types a new password twice, and it is sent to the server
 * for the userId passed in from the code screen. Checks run in a fixed order, so only the first
 * failure is shown. The order is empty password, empty confirmation, mismatch, then length. The
 * request runs as an ITask on the data task manager. On success the tracked activities are cleared
 * and the login screen opens.
 */
package com.garrovia.sdmail.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.garrovia.sdmail.MyApplication;
import com.garrovia.sdmail.R;
import com.garrovia.sdmail.http.ITask;
import com.garrovia.sdmail.http.TaskManagerFactory;
import com.garrovia.sdmail.model.QueryBean;
import com.garrovia.sdmail.util.NetUtil;
import com.garrovia.sdmail.util.ParserJson;
import com.umeng.analytics.MobclickAgent;

/**
 * 找回密码第二步，重置密码
 */
public class UserForgetPhoneResetActivity extends BaseActivityWithTopView {
	private EditText et_password, et_repassword;
	private Button bt_submit;
	private String phone, userId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must precede setContentView, and super.onCreate follows so the base
		// class sees this layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_forget_phone_reset_layout);
		super.onCreate(savedInstanceState);

		getIntentData();
		
		initView();
	}

	private void initView() {
		setTitle("重置密码");
		setLeftTextView("返回", new OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});

		et_password = getView(R.id.et_password);
		et_repassword = getView(R.id.et_repassword);
		bt_submit = getView(R.id.bt_submit);

		bt_submit.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				submit();
			}
		});
	}

	private void getIntentData() {
		phone = getIntent().getStringExtra("phone");
		userId = getIntent().getStringExtra("userId");
	}
	
	/**
	 * 提交修改密码,修改成功后退回到登录界面
	 * 
	 */
	private void submit() {
		// The button text doubles as a busy flag; while it shows the in-progress label, taps are
		// ignored.
		if (!"正在修改密码".equals(bt_submit.getText().toString().trim())) {
			// Both fields are trimmed, so leading and trailing spaces are dropped before any
			// check.
			final String password = et_password.getText().toString().trim();
			final String repassword = et_repassword.getText().toString().trim();
	
			if (password == null || "".equals(password)) {
				Toast.makeText(mContext, "请输入新密码", Toast.LENGTH_SHORT).show();
			} else if (repassword == null || "".equals(repassword)) {
				Toast.makeText(mContext, "请再次输入新密码", Toast.LENGTH_SHORT).show();
			} else if (!password.equals(repassword)) {
				Toast.makeText(mContext, "两次输入密码不一致", Toast.LENGTH_SHORT).show();
			} else if (password.length() < 6 || password.length() > 20) {
				Toast.makeText(mContext, "密码6到20位", Toast.LENGTH_SHORT).show();
			} else {
				// Set before queuing so a second tap is blocked by the guard above.
				bt_submit.setText("正在修改密码");
				TaskManagerFactory.createDataTaskManager().addTask(new ITask() {

							@Override
							public void onTaskNumChanged(int num) {
							}

							@Override
							public void execute() {
								// repassword is sent; it equals password here because the mismatch
								// check already passed.
								String result = NetUtil.reset_password(
										mContext, userId, repassword);
								QueryBean bean = ParserJson.query(result);
								if (bean != null && bean.getQuery() != null) {
									// Only a run number of exactly 1 counts as success; any other
									// value shows the failure toast.
									if (bean.getQuery().getRunNumber() == 1) {
										runOnUiThread(new Runnable() {
											public void run() {
												// Restores the normal label, which also clears the
												// busy flag.
												bt_submit.setText("提   交");
												Toast.makeText(mContext, "修改成功",
														Toast.LENGTH_SHORT).show();
												// Clears the activities MyApplication tracks, then
												// opens LoginActivity.
												MyApplication.removeAllActivity();
												skip(LoginActivity.class, false);
											}
										});

									} else {
										runOnUiThread(new Runnable() {
											public void run() {
												bt_submit.setText("提   交");
												Toast.makeText(mContext, "修改失败",
														Toast.LENGTH_SHORT).show();
											}
										});
									}
								} else {
									runOnUiThread(new Runnable() {
										public void run() {
											bt_submit.setText("提   交");
											Toast.makeText(mContext, "修改失败",
													Toast.LENGTH_SHORT).show();
										}
									});
								}
							}
						});
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Analytics session start for this screen; paired with onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
