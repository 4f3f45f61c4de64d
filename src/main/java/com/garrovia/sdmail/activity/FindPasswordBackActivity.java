/*
 * Shows a choice of mail or mobile password recovery, and each row opens
 * UserFindPasswordBackActivity with MyConstants.FindPasswordType set to the matching entry of
 * type.
 */
package com.garrovia.sdmail.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.RelativeLayout;

import com.garrovia.sdmail.R;
import com.garrovia.sdmail.model.MyConstants;
import com.umeng.analytics.MobclickAgent;

/**
 * 选择找回密码方式
 * 
 */
public class FindPasswordBackActivity extends BaseActivityWithTopView implements
		OnClickListener {

	private RelativeLayout rl_mail_find;
	private RelativeLayout rl_mobile_find;
	/**
	 * Index 0 goes with the mail row and index 1 with the mobile row; the string is passed as the
	 * FindPasswordType extra.
	 */
	private String[] type = { "mail", "mobile" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_forget_choose_layout);
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		setTitle("选择找回密码方式");
		setLeftTextView("返回", new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		rl_mail_find = getView(R.id.rl_mail_find);
		rl_mobile_find = getView(R.id.rl_mobile_find);
		rl_mail_find.setOnClickListener(this);
		rl_mobile_find.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_mail_find:
			// Both rows open the same screen and differ only in the type value passed.
			skip(MyConstants.FindPasswordType, type[0],
					UserFindPasswordBackActivity.class, false);
			break;
		case R.id.rl_mobile_find:
			skip(MyConstants.FindPasswordType, type[1],
					UserFindPasswordBackActivity.class, false);
			break;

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
