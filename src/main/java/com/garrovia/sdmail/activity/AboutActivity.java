/*
 * Shows the about screen. onCreate removes the window title, sets the layout and calls super.
 * initView then sets the title, adds a back label that finishes the activity and looks up four
 * text views. Resume and pause pass through to the analytics agent.
 */
package com.garrovia.sdmail.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.garrovia.sdmail.R;
import com.umeng.analytics.MobclickAgent;

/**
 * @Description:关于
 */
public class AboutActivity extends BaseActivityWithTopView implements OnClickListener {

	private TextView tv_name;
	private TextView tv_tel;
	private TextView tv_email;
	private TextView tv_net_address;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before setContentView, or it throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.connection_layout);
		super.onCreate(savedInstanceState);
		initView();
	}
	
	private void initView(){
		setTitle("关于");
		setLeftTextView("返回", new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		tv_tel = getView(R.id.tv_tel);
		tv_name = getView(R.id.tv_name);
		tv_email = getView(R.id.tv_email);
		tv_net_address = getView(R.id.tv_net_address);
	}
	

	@Override
	public void onClick(View v) {
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPause below so the analytics agent counts this screen's session.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
