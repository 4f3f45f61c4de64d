/*
 * Lets the user change their password from three input fields and sends the change on a background
 * task. On submit the checks run in a fixed order: old empty, new empty, repeat empty, new and
 * repeat differ, then old and new length 6 to 20. The first failing check shows a toast and stops.
 * The button's "修改中..." label marks a request in flight. On success the new password is saved
 * through SharedUtil and the screen finishes. In every case the result toast and the label reset
 * run on the UI thread. A child result code 203 is passed up as 202.
 */
package com.garrovia.sdmail.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.garrovia.sdmail.R;
import com.garrovia.sdmail.http.ITask;
import com.garrovia.sdmail.http.TaskManagerFactory;
import com.garrovia.sdmail.model.QueryBean;
import com.garrovia.sdmail.util.Constants;
import com.garrovia.sdmail.util.NetUtil;
import com.garrovia.sdmail.util.ParserJson;
import com.garrovia.sdmail.util.SharedUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 
 * @ClassName: ModifyPasswordActivity
 * @Description: 密码修改Activity
 */
public class ModifyPasswordActivity extends BaseActivityWithTopView implements
		OnClickListener {
	private EditText et_old_password, et_new_password, et_repassword;
	private Button bt_commit;
	String reg = "^[a-zA-Z0-9]{6,20}$";
	/**
	 * Written by the background task and read by the UI runnable, so it carries the message across
	 * threads.
	 */
	private String showContent = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires the no-title feature to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.modify_password_layout);
		super.onCreate(savedInstanceState);

		setTitle("修改密码");
		setLeftTextView("返回", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		findView();
	}

	private void findView() {
		et_old_password = getView(R.id.et_old_password);
		et_new_password = getView(R.id.et_new_password);
		et_repassword = getView(R.id.et_repassword);
		bt_commit = getView(R.id.bt_commit);
		bt_commit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_commit:
			final String oldPassword = String.valueOf(et_old_password.getText());
			final String newPassword = String.valueOf(et_new_password.getText());
			String rePassword = String.valueOf(et_repassword.getText());

			if (oldPassword == null || "".equals(oldPassword)) {
				Toast.makeText(mContext, "请输入原密码", Toast.LENGTH_SHORT).show();
				return;
			}

			if (newPassword == null || "".equals(newPassword)) {
				Toast.makeText(mContext, "请输入新密码", Toast.LENGTH_SHORT).show();
				return;
			}

			if (rePassword == null || "".equals(rePassword)) {
				Toast.makeText(mContext, "请再输入一次新密码", Toast.LENGTH_SHORT).show();
				return;
			}

			if (!newPassword.equals(rePassword)) {

				Toast.makeText(mContext, "两次新密码输入不一致", Toast.LENGTH_SHORT).show();
				return;
			}
			
			// Length is checked only after the two new entries match. For example, "abc" typed in
			// both new fields gets past the mismatch check and is then rejected with "新密码6到20位".
			if (oldPassword.length() < 6 || oldPassword.length() > 20) {
				Toast.makeText(mContext, "原密码6到20位", Toast.LENGTH_SHORT).show();
				return;
			}

			if (newPassword.length() < 6 || newPassword.length() > 20) {
				Toast.makeText(mContext, "新密码6到20位", Toast.LENGTH_SHORT).show();
				return;
			}

			// The label doubles as a busy flag: while it reads "修改中..." further taps do not queue
			// a second request, and the UI runnable restores it afterwards.
			if (!"修改中...".equals(bt_commit.getText().toString().trim())) {

				bt_commit.setText("修改中...");

				TaskManagerFactory.createDataTaskManager().addTask(
						new ITask() {

							@Override
							public void onTaskNumChanged(int taskNum) {

							}

							@Override
							public void execute() {
								String result = NetUtil.modify_password(
										mContext, SharedUtil.getUserId(mContext),
										oldPassword, newPassword);
								QueryBean bean = ParserJson.query(result);
								// Defaults to the connection-error text, so a null or unparseable
								// response shows that. A runNumber of 1 means success; any other
								// value shows the server's reason instead.
								showContent = Constants.connect_error;
								if (bean != null && bean.getQuery() != null) {
									if (bean.getQuery().getRunNumber() == 1) {
										showContent = "修改成功";
										SharedUtil.setUserPassword(mContext, newPassword);
										// finish is called from the task thread. The toast below
										// is still posted with runOnUiThread after it.
										finish();
									} else
										showContent = bean.getQuery()
												.getReson();
								}
								runOnUiThread(new Runnable() {

									@Override
									public void run() {

										Toast.makeText(mContext, showContent,
												Toast.LENGTH_SHORT).show();
										bt_commit.setText("提   交");
									}
								});

							}
						});

			}
			break;
		}

	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Switches on resultCode: 203 is reported upward as 202 and this screen closes. Every
		// other code only goes to super.
		switch (resultCode) {
		case 203:
			setResult(202);
			finish();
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
