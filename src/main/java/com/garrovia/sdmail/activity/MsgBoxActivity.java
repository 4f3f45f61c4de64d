/*
 * Message box hub with three rows that open the social, system and friend message screens. Badges
 * show the unread counts for system and friend messages. Each onResume fetches those counts on a
 * background task and sets the badges on the UI thread. Results from child screens are passed
 * upward: 201 and 202 become 200, 300 is forwarded with its data, and each of these closes this
 * screen.
 */
package com.garrovia.sdmail.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrovia.sdmail.R;
import com.garrovia.sdmail.http.ITask;
import com.garrovia.sdmail.http.TaskManagerFactory;
import com.garrovia.sdmail.model.SystemMsgCountBackBean;
import com.garrovia.sdmail.util.NetUtil;
import com.garrovia.sdmail.util.ParserJson;
import com.garrovia.sdmail.util.SharedUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 消息盒子Activity
 */
public class MsgBoxActivity extends BaseActivityWithTopView implements
		OnClickListener {

	private RelativeLayout rl_social, rl_system, rl_friend;

	private TextView tv_social, tv_system, tv_friend;
	// 未读消息数量view
	private TextView tv_count_system, tv_count_friend;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.msg_box_layout);
		super.onCreate(savedInstanceState);

		setTitle("消息盒子");
		setLeftTextView("返回", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		rl_social = getView(R.id.rl_social);
		rl_system = getView(R.id.rl_system);
		rl_friend = getView(R.id.rl_friend);
		tv_social = getView(R.id.tv_social);
		tv_system = getView(R.id.tv_system);
		tv_friend = getView(R.id.tv_friend);
		rl_social.setOnClickListener(this);
		rl_system.setOnClickListener(this);
		rl_friend.setOnClickListener(this);

		tv_count_system = getView(R.id.tv_count_system);
		tv_count_friend = getView(R.id.tv_count_friend);
	}

	@Override
	protected void onResume() {
		// The counts are requested on every resume, so returning from a child screen refreshes the
		// badges.
		getMessageCount();
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_social:
			// Only the social screen is started for a result, with request code 200. The other two
			// go through skip.
			startActivityForResult(new Intent(mContext,
					SocialCommunicationMessageActivity.class), 200);
			break;
		case R.id.rl_system:
			skip(SystemNotificationActivity.class, false);
			break;
		case R.id.rl_friend:
			skip(FriendMsgActivity.class, false);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Switches on resultCode, not requestCode, so a child returning one of these codes
		// triggers the forwarding no matter how it was started.
		switch (resultCode) {
		case 201:
			setResult(200);
			finish();
			break;
		case 202:
			setResult(200);
			finish();
			break;
		case 300:
			setResult(300, data);
			finish();
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 获取消息条数
	 */
	private void getMessageCount() {
		TaskManagerFactory.createDataTaskManager().addTask(
				new ITask() {

					@Override
					public void onTaskNumChanged(int taskNum) {
					}

					@Override
					public void execute() {
						// Runs on the task thread. The parsed bean is final so the UI runnable can
						// read it.
						String result = NetUtil.getSystemMsgNumber(mContext,
								SharedUtil.getUserId(mContext));
						final SystemMsgCountBackBean bean = ParserJson
								.system_msg_count(result);
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// Badges change only when the query succeeded with runNumber 1. On
								// any other outcome they keep their previous state.
								if (bean != null && bean.getQuery() != null
										&& bean.getQuery().getRunNumber() == 1) {
									// Counts arrive as strings. A null count or "0" hides the
									// badge; any other value is shown as it is, for example "3".
									if (bean.getMessage() != null
											&& bean.getMessage()
													.getMessageXitongNum() != null
											&& !"0".equals(bean.getMessage()
													.getMessageXitongNum())) {
										tv_count_system.setVisibility(View.VISIBLE);
										tv_count_system.setText(bean
												.getMessage().getMessageXitongNum());
									} else {
										tv_count_system.setVisibility(View.GONE);
									}
									
									if (bean.getMessage() != null
											&& bean.getMessage()
													.getMessageHandlesNum() != null
											&& !"0".equals(bean.getMessage()
													.getMessageHandlesNum())) {
										tv_count_friend.setVisibility(View.VISIBLE);
										tv_count_friend.setText(bean
												.getMessage().getMessageHandlesNum());
									} else {
										tv_count_friend.setVisibility(View.GONE);
									}
								}
							}
						});
					}
				});
	}
	
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
