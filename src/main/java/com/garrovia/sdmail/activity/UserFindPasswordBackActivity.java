/*
 * Starts password recovery in one of two modes, chosen by the FindPasswordType extra. "mail" shows
 * the email field and asks the server to send a reset mail. Any other value shows the username and
 * mobile fields and requests a verification code. Each request runs as a data task and reports
 * back on the UI thread. The submit button's text doubles as the busy flag: it reads 提交中 while a
 * request is pending, and onClick ignores taps then.
 */
package com.garrovia.sdmail.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.garrovia.sdmail.R;
import com.garrovia.sdmail.http.ITask;
import com.garrovia.sdmail.http.TaskManagerFactory;
import com.garrovia.sdmail.model.FindPasswordbackBean;
import com.garrovia.sdmail.model.MyConstants;
import com.garrovia.sdmail.model.QueryBean;
import com.garrovia.sdmail.util.NetUtil;
import com.garrovia.sdmail.util.ParserJson;
import com.garrovia.sdmail.util.ToolsUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 找回密码：邮箱找回（发送邮件），或手机找回（获取验证码后进入验证页面）
 */
public class UserFindPasswordBackActivity extends BaseActivityWithTopView implements View.OnClickListener {

	private boolean byMail;
	private EditText et_email, et_username, et_mobile;
	private Button bt_submit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_find_password_back_layout);
		super.onCreate(savedInstanceState);
		// A missing extra selects the mobile mode.
		byMail = "mail".equals(getIntent().getStringExtra(MyConstants.FindPasswordType));
		setTitle(byMail ? "邮箱找回密码" : "手机找回密码");
		setLeftTextView("返回", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		et_email = getView(R.id.et_email);
		et_username = getView(R.id.et_username);
		et_mobile = getView(R.id.et_mobile);
		bt_submit = getView(R.id.bt_submit);
		getView(R.id.ll_mail).setVisibility(byMail ? View.VISIBLE : View.GONE);
		getView(R.id.ll_mobile).setVisibility(byMail ? View.GONE : View.VISIBLE);
		bt_submit.setText(byMail ? "提    交" : "下一步");
		bt_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The lock compares against the label set below, so both literals must change together.
		if ("提交中".equals(bt_submit.getText().toString())) {
			return;
		}
		if (byMail) {
			final String email = et_email.getText().toString().trim();
			if (ToolsUtil.isEmpty(email)) {
				Toast.makeText(mContext, "请输入邮箱", Toast.LENGTH_SHORT).show();
				return;
			}
			// Set before the task is queued, so a tap that comes before the reply returns early.
			bt_submit.setText("提交中");
			TaskManagerFactory.createDataTaskManager().addTask(new ITask() {

				@Override
				public void onTaskNumChanged(int num) {
				}

				@Override
				public void execute() {
					final QueryBean bean = ParserJson.query(NetUtil.reset_password_by_email(mContext, email));
					runOnUiThread(new Runnable() {
						public void run() {
							// The mode's own label is restored in every outcome, which releases
							// the lock.
							bt_submit.setText("提    交");
							if (bean == null || bean.getQuery() == null) {
								Toast.makeText(mContext, getString(R.string.request_fail), Toast.LENGTH_SHORT).show();
							} else if (ToolsUtil.isQuerySeccess(bean.getQuery())) {
								Toast.makeText(mContext, "邮件已发送，请查收", Toast.LENGTH_SHORT).show();
								// Only the mail path closes this screen. The mobile path leaves it
								// under the code screen, so Back returns here.
								finish();
							} else {
								Toast.makeText(mContext, bean.getQuery().getReson(), Toast.LENGTH_SHORT).show();
							}
						}
					});
				}
			});
		} else {
			final String name = et_username.getText().toString().trim();
			final String mobile = et_mobile.getText().toString().trim();
			if (ToolsUtil.isEmpty(name)) {
				Toast.makeText(mContext, "请输入用户名", Toast.LENGTH_SHORT).show();
				return;
			}
			// The username is only checked for emptiness, while the mobile number goes through
			// checkPhone.
			if (!ToolsUtil.checkPhone(mobile)) {
				Toast.makeText(mContext, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
				return;
			}
			bt_submit.setText("提交中");
			TaskManagerFactory.createDataTaskManager().addTask(new ITask() {

				@Override
				public void onTaskNumChanged(int num) {
				}

				@Override
				public void execute() {
					// mobile_validate_code takes the mobile first and the username second.
					final FindPasswordbackBean bean = ParserJson.findPasswordByMobile(NetUtil.mobile_validate_code(mContext, mobile, name));
					runOnUiThread(new Runnable() {
						public void run() {
							bt_submit.setText("下一步");
							if (bean == null || bean.getQuery() == null) {
								Toast.makeText(mContext, getString(R.string.request_fail), Toast.LENGTH_SHORT).show();
							} else if (ToolsUtil.isQuerySeccess(bean.getQuery())) {
								// The code screen receives the phone, the user id returned by the
								// server, and the username.
								Intent it = new Intent(mContext, UserForgetPhoneCodeActivity.class);
								it.putExtra("phone", mobile);
								it.putExtra("userId", bean.getUser_id());
								it.putExtra("userName", name);
								startActivity(it);
							} else {
								Toast.makeText(mContext, bean.getQuery().getReson(), Toast.LENGTH_SHORT).show();
							}
						}
					});
				}
			});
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
