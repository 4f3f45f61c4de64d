/*
 * Lets the user choose who may see one dynamic category, for the category code passed in the
 * "category" extra. The three options are everyone, only the user, or chosen circles. Choosing
 * everyone or only the user sends the choice straight to the server through submit. Choosing
 * circles hands off to BusinessPartnerSelectActivity. Both paths end by returning result code 300,
 * which PermissionSetActivity treats as its signal to reload.
 */
package com.garrovia.sdmail.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.garrovia.sdmail.R;
import com.garrovia.sdmail.http.ITask;
import com.garrovia.sdmail.http.TaskManagerFactory;
import com.garrovia.sdmail.model.QueryBean;
import com.garrovia.sdmail.util.NetUtil;
import com.garrovia.sdmail.util.ParserJson;
import com.garrovia.sdmail.util.SharedUtil;
import com.umeng.analytics.MobclickAgent;

public class PermissionSetSelectActivity extends BaseActivityWithTopView
		implements OnClickListener {
	private TextView tv_all, tv_mine, tv_friend;
	/**
	 * The category code from the caller, sent in every server call and passed on to the partner
	 * picker.
	 */
	private String category;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.permission_setting_select);
		super.onCreate(savedInstanceState);

		category = getIntent().getStringExtra("category");
		String access = getIntent().getStringExtra("access");

		initView();
		setTitle("选择");
		setLeftTextView("返回", new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		// Marks the current setting with a check. An empty access, as getAccess returns when
		// nothing matched, or any other value leaves all three options unmarked.
		if ("1".equals(access)) {
			setSelect(tv_all);
		} else if ("2".equals(access)) {
			setSelect(tv_mine);
		} else if ("3".equals(access)) {
			setSelect(tv_friend);
		}
	}

	private void initView() {
		tv_all = getView(R.id.tv_all);
		tv_mine = getView(R.id.tv_mine);
		tv_friend = getView(R.id.tv_friend);

		tv_all.setOnClickListener(this);
		tv_mine.setOnClickListener(this);
		tv_friend.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_all:
			// Codes 1 and 2 are the same access codes that PermissionSetActivity.setText turns
			// into labels.
			submit("1");
			break;
		case R.id.tv_friend:
			// The circles option is never submitted from here. The partner picker handles it
			// instead.
			gotoOtherActivity();
			break;
		case R.id.tv_mine:
			submit("2");
			break;
		default:
			break;
		}
	}

	private void gotoOtherActivity() {
		Intent intent = new Intent(mContext,
				BusinessPartnerSelectActivity.class);
		intent.putExtra("category", category);
		intent.putExtra("tag", "1");
		intent.putExtra("from", "3");
		startActivityForResult(intent, 200);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the partner picker's success as 300, so this screen and the picker both close
		// back to the list. Any other outcome leaves this screen open.
		if (data != null && 300 == resultCode) {
			setResult(300, new Intent());
			finish();
		}
	}

	private void setSelect(TextView tv) {
		// Places the iv_ok drawable on the right side of the given option.
		tv.setCompoundDrawablesWithIntrinsicBounds(
				null,
				null,
				getResources().getDrawable(R.drawable.iv_ok),
				null);
	}

	private void submit(final String access) {
		setLoadingShow(true, true, 0, null, null);
		TaskManagerFactory.createDataTaskManager().addTask(new ITask() {
			@Override
			public void execute() {
				// Sends the user id, the category and the chosen access, with an empty string as
				// the last argument for these two options.
				String result = NetUtil.permission_set(mContext,
						SharedUtil.getUserId(mContext), category, access, "");
				final QueryBean bean = ParserJson.query(result);
				PermissionSetSelectActivity.this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						setLoadingShow(false, false, 0, null, null);
						// Success requires a parsed bean whose query run number is 1. On failure a
						// toast shows and the screen stays open so another option can be tried.
						if (bean != null && bean.getQuery() != null
								&& bean.getQuery().getRunNumber() == 1) {
							Toast.makeText(mContext, "设置成功", Toast.LENGTH_SHORT)
									.show();
							// The empty Intent is still non-null, which the caller's data != null
							// check requires.
							setResult(300, new Intent());
							finish();
						} else {
							Toast.makeText(mContext, "设置失败", Toast.LENGTH_SHORT)
									.show();
						}
					}
				});
			}

			@Override
			public void onTaskNumChanged(int taskNum) {

			}
		});
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
