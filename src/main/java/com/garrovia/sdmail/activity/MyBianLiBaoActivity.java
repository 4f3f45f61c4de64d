/*
 * Opens the 我的便利宝 screen using my_wallet_layout. onCreate sets the title and the back button,
 * looks up the account and balance text views and the go button, and queues a task on the data
 * task manager. Clicks on the go button are routed to onClick. A result for request code 202
 * closes the screen. MobclickAgent is told about each resume and pause.
 */
package com.garrovia.sdmail.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.garrovia.sdmail.R;
import com.garrovia.sdmail.http.ITask;
import com.garrovia.sdmail.http.TaskManagerFactory;
import com.umeng.analytics.MobclickAgent;

/**
 * @ClassName: MyBianLiBaoActivity
 * @Description: 我的便利宝
 */
public class MyBianLiBaoActivity extends BaseActivityWithTopView implements
		OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires the no-title feature to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_wallet_layout);
		super.onCreate(savedInstanceState);

		setTitle();
		initView();
		initData();
	}

	private void setTitle() {
		setTitle("我的便利宝");
		setLeftTextView("返回", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	private void initView() {
		TextView tv_account_name = getView(R.id.tv_account_name);
		TextView tv_money_available = getView(R.id.tv_money_available);
		TextView tv_money_used = getView(R.id.tv_money_used);
		TextView tv_money_all = getView(R.id.tv_money_all);
		// A TextView acting as a button. Its clicks go to this activity's onClick.
		TextView bt_go = getView(R.id.bt_go);
		bt_go.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_go:

			break;

		default:
			break;
		}
	}


	private void initData() {
		TaskManagerFactory.createDataTaskManager().addTask(
			new ITask() {

				@Override
				public void onTaskNumChanged(int taskNum) {

				}

				@Override
				public void execute() {
				}
			});

	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Keyed on requestCode: any result from a request made with code 202 finishes this screen,
		// whatever the result code.
		switch (requestCode) {
		case 202:
			finish();
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
