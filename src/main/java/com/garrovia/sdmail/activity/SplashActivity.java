/*
 * Shows a loading screen while deciding where to go at launch. A background task reads the saved
 * user name and password. With none saved it waits 2.5 seconds and opens the login screen.
 * Otherwise it logs in again and goes to the main screen on success, or to the login screen on any
 * failure.
 */
package com.garrovia.sdmail.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import cn.jpush.android.api.JPushInterface;

import com.garrovia.sdmail.R;
import com.garrovia.sdmail.http.ITask;
import com.garrovia.sdmail.http.TaskManagerFactory;
import com.garrovia.sdmail.model.UserBean;
import com.garrovia.sdmail.util.NetUtil;
import com.garrovia.sdmail.util.ParserJson;
import com.garrovia.sdmail.util.SharedUtil;
import com.garrovia.sdmail.util.ToolsUtil;
import com.umeng.analytics.MobclickAgent;

public class SplashActivity extends BaseActivity {
	/**
	 * Created with the activity on the UI thread, so runnables posted to it run there.
	 */
	private Handler handler = new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.loading_layout);
		
		TaskManagerFactory.createDataTaskManager().addTask(new ITask() {

			@Override
			public void onTaskNumChanged(int taskNum) {

			}

			@Override
			public void execute() {
				String userName = SharedUtil.getUserName(mContext);
				String userPassword = SharedUtil.getUserPassword(mContext);
				
				// 没有保存的账号时，延时后进入登录页
				if (userName == null || "".equals(userName) || userPassword == null || "".equals(userPassword)) {
					handler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							skip(LoginActivity.class, true);
						}
					}, 2500);
					return;
				}
				
				String result = NetUtil.login(SplashActivity.this, userName, userPassword);
				UserBean bean = ParserJson.user_detail(result);
				// Success refreshes the saved user info with the returned user list before
				// leaving; a null parse or a failed query falls back to the login screen.
				if (bean != null && bean.getQuery() != null) {
					if (ToolsUtil.isQuerySeccess(bean.getQuery())) {
						SharedUtil.setUserInfo(mContext, bean.getUser_list(), userName, userPassword);
						skip(MainActivity.class, true);
						finish();
					} else {
						skip(LoginActivity.class, true);
					}
				} else {
					skip(LoginActivity.class, true);
				}
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// JPush and Umeng analytics are told about resume and pause.
		JPushInterface.onResume(mContext);
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		JPushInterface.onPause(mContext);
		MobclickAgent.onPause(this);
	}
}
