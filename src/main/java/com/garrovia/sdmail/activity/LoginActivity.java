/*
 * Signs the user in. login checks both fields, sends the request on a data task, and on success
 * stores the account and continues in loggedIn. A registration that returns result 202 also ends
 * in loggedIn. loggedIn resumes push, then either closes this screen when a MainActivity is
 * already open, or starts MainActivity and finishes. The login button stays disabled while a
 * request is pending, so a second tap cannot send another.
 */
package com.garrovia.sdmail.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.garrovia.sdmail.MyApplication;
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

import cn.jpush.android.api.JPushInterface;

/**
 * 登录
 */
public class LoginActivity extends BaseActivityWithTopView implements View.OnClickListener {

	/**
	 * Request code for the register screen. The same number 202 is also the result code checked in
	 * onActivityResult.
	 */
	private static final int REQUEST_REGISTER = 202;

	private EditText et_username;
	private EditText et_password;
	private Button bt_login;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature must be requested before setContentView, and the layout must be set
		// before super.onCreate, as BaseActivity expects.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login_layout);
		super.onCreate(savedInstanceState);
		setTitle("登录");
		et_username = getView(R.id.et_username);
		et_password = getView(R.id.et_password);
		bt_login = getView(R.id.bt_login);
		bt_login.setOnClickListener(this);
		getView(R.id.tv_register).setOnClickListener(this);
		getView(R.id.tv_forget).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_login:
			login();
			break;
		case R.id.tv_register:
			skipForResult(CommonRegisterActivity.class, REQUEST_REGISTER);
			break;
		case R.id.tv_forget:
			skip(FindPasswordBackActivity.class, false);
			break;
		}
	}

	private void login() {
		// The name is trimmed but the password is not, so spaces in the password are kept.
		final String name = et_username.getText().toString().trim();
		final String password = et_password.getText().toString();
		if (ToolsUtil.isEmpty(name)) {
			Toast.makeText(mContext, "请输入用户名", Toast.LENGTH_SHORT).show();
			return;
		}
		if (ToolsUtil.isEmpty(password)) {
			Toast.makeText(mContext, "请输入密码", Toast.LENGTH_SHORT).show();
			return;
		}
		bt_login.setEnabled(false);
		TaskManagerFactory.createDataTaskManager().addTask(new ITask() {
			@Override
			public void onTaskNumChanged(int taskNum) {
			}

			@Override
			public void execute() {
				// Runs on the worker thread. A null bean or query is treated below as a connection
				// error.
				final UserBean bean = ParserJson.user_detail(NetUtil.login(mContext, name, password));
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Re-enabled in every outcome, so a failed attempt can be retried.
						bt_login.setEnabled(true);
						if (bean == null || bean.getQuery() == null) {
							Toast.makeText(mContext, Constants.connect_error, Toast.LENGTH_SHORT).show();
						} else if (ToolsUtil.isQuerySeccess(bean.getQuery())) {
							// NetUtil.login hashes the password, so the one typed is kept for auto-login.
							SharedUtil.setUserInfo(mContext, bean.getUser_list(), name, password);
							loggedIn();
						} else {
							Toast.makeText(mContext, bean.getQuery().getReson(), Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		});
	}

	private void loggedIn() {
		// A log-out stops push (MoreFragment); it runs again for the account that logs in.
		JPushInterface.resumePush(getApplicationContext());
		// When a MainActivity is already in the list, finishing returns the user to it; otherwise
		// a new one is started.
		if (MyApplication.getInstance().findActivity(MainActivity.class)) {
			finish();
		} else {
			skip(MainActivity.class, true);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The register screen stores the new account before it returns 202.
		if (requestCode == REQUEST_REGISTER && resultCode == 202) {
			loggedIn();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
