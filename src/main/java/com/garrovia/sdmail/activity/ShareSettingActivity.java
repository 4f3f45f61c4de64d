/*
 * Toggles three share-account switches, each a clickable row with an on/off icon, and saves each
 * switch's state through SharedUtil. onCreate reads the stored flags to set the initial icons, and
 * onClick flips whichever row was tapped.
 */
package com.garrovia.sdmail.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garrovia.sdmail.R;
import com.garrovia.sdmail.util.SharedUtil;
import com.umeng.analytics.MobclickAgent;

public class ShareSettingActivity extends BaseActivityWithTopView implements
		OnClickListener {
	private RelativeLayout rl_sinabtn;
	private RelativeLayout rl_circle;
	private RelativeLayout rl_friends;
	private ImageView iv_sinabtn;
	private ImageView iv_friends;
	private ImageView iv_circle;

	/**
	 * Hold only the last value written by onClick; the stored preference, not these fields,
	 * decides the next toggle.
	 */
	private boolean isSina, isFriendCircle, isFriends;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature must be requested before setContentView adds content, or Android
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.share_setting_layout);
		super.onCreate(savedInstanceState);
		setTitle("分享账户绑定");
		setLeftTextView("返回", new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		rl_sinabtn = getView(R.id.rl_sinabtn);
		rl_circle = getView(R.id.rl_circle);
		rl_friends = getView(R.id.rl_friends);
		iv_sinabtn = getView(R.id.iv_sinabtn);
		iv_friends = getView(R.id.iv_friends);
		iv_circle = getView(R.id.iv_circle);

		rl_sinabtn.setOnClickListener(this);
		rl_circle.setOnClickListener(this);
		rl_friends.setOnClickListener(this);

		// Icons start from the stored flags so the screen matches what was saved last.
		if (SharedUtil.getWeiboSina(mContext)) {
			iv_sinabtn.setBackgroundResource(R.drawable.on);
		} else {
			iv_sinabtn.setBackgroundResource(R.drawable.off);
		}

		if (SharedUtil.getWeixinFriends(mContext)) {
			iv_friends.setBackgroundResource(R.drawable.on);
		} else {
			iv_friends.setBackgroundResource(R.drawable.off);
		}

		if (SharedUtil.getFriendCircle(mContext)) {
			iv_circle.setBackgroundResource(R.drawable.on);
		} else {
			iv_circle.setBackgroundResource(R.drawable.off);
		}
	}

	@Override
	public void onClick(View v) {
		// Each branch reads the current stored flag, writes its opposite and swaps the icon to
		// match: if the flag is true, a tap shows off and stores false, and the next tap shows on
		// and stores true.
		switch (v.getId()) {
		case R.id.rl_sinabtn:
			if (SharedUtil.getWeiboSina(mContext)) {
				isSina = false;
				iv_sinabtn.setBackgroundResource(R.drawable.off);
				SharedUtil.setWeiboSina(mContext, isSina);
			} else {
				isSina = true;
				iv_sinabtn.setBackgroundResource(R.drawable.on);
				SharedUtil.setWeiboSina(mContext, isSina);
			}
			break;
		case R.id.rl_friends:
			if (SharedUtil.getWeixinFriends(mContext)) {
				isFriends = false;
				iv_friends.setBackgroundResource(R.drawable.off);
				SharedUtil.setWeixinFriends(mContext, isFriends);
			} else {
				isFriends = true;
				iv_friends.setBackgroundResource(R.drawable.on);
				SharedUtil.setWeixinFriends(mContext, isFriends);
			}
			break;
		case R.id.rl_circle:
			if (SharedUtil.getFriendCircle(mContext)) {
				isFriendCircle = false;
				iv_circle.setBackgroundResource(R.drawable.off);
				SharedUtil.setFriendCircle(mContext, isFriendCircle);
			} else {
				isFriendCircle = true;
				iv_circle.setBackgroundResource(R.drawable.on);
				SharedUtil.setFriendCircle(mContext, isFriendCircle);
			}
			break;
		default:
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
