/*
 * Builds the settings page: three notification switches, about, share, update check, password
 * change and a logout/exit popup. Each switch reads and flips a boolean stored through SharedUtil
 * and swaps its on/off drawable, and initMsgState paints the stored states when the view is
 * created. Clicks from the buttons and rows all go through onClick, which dispatches on the view
 * id. In the popup, both exit and logout cancel the alarm through AlartMangerUtil; logout also
 * clears stored data and stops push messages.
 */
package com.garrovia.sdmail.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.garrovia.sdmail.MyApplication;
import com.garrovia.sdmail.R;
import com.garrovia.sdmail.activity.AboutActivity;
import com.garrovia.sdmail.activity.LoginActivity;
import com.garrovia.sdmail.activity.ModifyPasswordActivity;
import com.garrovia.sdmail.activity.ShareSettingActivity;
import com.garrovia.sdmail.util.AlartMangerUtil;
import com.garrovia.sdmail.util.ShareUtil;
import com.garrovia.sdmail.util.SharedUtil;
import com.garrovia.sdmail.view.pop.SelectePublicType;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class MoreFragment extends BaseFragment implements View.OnClickListener {
	private View view;
	private Button bt_about, bt_share, bt_update,bt_modify_password,bt_logout;
	private ImageView iv_friend_notification, iv_system_notification,
			iv_social_contact_msg;
	private TextView tv_top_title;
	private RelativeLayout rl_friend_notification, rl_system_notification,
			rl_social_contact_msg;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A new view is inflated on every call. The three init steps must run in this order,
		// because initView fills the fields that initOption and initMsgState use.
		view = inflater.inflate(R.layout.more_layout, null);
		initView();
		initOption();
		initMsgState();
		return view;
	}

	private void initOption() {
		tv_top_title.setVisibility(View.VISIBLE);
		tv_top_title.setText("更多");
	}

	private void initView() {
		tv_top_title = getView(view, R.id.tv_top_title);
		iv_social_contact_msg = getView(view, R.id.iv_social_contact_msg);
		iv_system_notification = getView(view, R.id.iv_system_notification);
		iv_friend_notification = getView(view, R.id.iv_friend_notification);

		rl_social_contact_msg = getView(view, R.id.rl_social_contact_msg);
		rl_system_notification = getView(view, R.id.rl_system_notification);
		rl_friend_notification = getView(view, R.id.rl_friend_notification);
		bt_about = getView(view, R.id.bt_about);
		bt_share = getView(view, R.id.bt_share);
		bt_update = getView(view, R.id.bt_update);
		bt_modify_password = getView(view, R.id.bt_modify_password);
		bt_logout = getView(view, R.id.bt_logout);
		rl_social_contact_msg.setOnClickListener(this);
		rl_system_notification.setOnClickListener(this);
		rl_friend_notification.setOnClickListener(this);
		bt_about.setOnClickListener(this);
		bt_share.setOnClickListener(this);
		bt_update.setOnClickListener(this);
		bt_logout.setOnClickListener(this);
		bt_modify_password.setOnClickListener(this);
	}

	/**
	 * Flips the stored value and shows the drawable for the new state: a stored true becomes false
	 * and shows off, otherwise it becomes true and shows on.
	 */
	private void socialMsg() {
		if (SharedUtil.getSocialMsgState(getActivity())) {
			iv_social_contact_msg.setBackgroundResource(R.drawable.off);
			SharedUtil.setSocialMsgState(getActivity(), false);
		} else {
			iv_social_contact_msg.setBackgroundResource(R.drawable.on);
			SharedUtil.setSocialMsgState(getActivity(), true);
		}
	}

	/**
	 * Same flip as socialMsg, applied to the system notification switch and its stored value.
	 */
	private void systemMsg() {
		if (SharedUtil.getSystemMsgState(getActivity())) {
			iv_system_notification.setBackgroundResource(R.drawable.off);
			SharedUtil.setSystemMsgState(getActivity(), false);
		} else {
			iv_system_notification.setBackgroundResource(R.drawable.on);
			SharedUtil.setSystemMsgState(getActivity(), true);
		}
	}

	/**
	 * Same flip as socialMsg, applied to the friend notification switch and its stored value.
	 */
	private void friendMsg() {
		if (SharedUtil.getFriendMsgState(getActivity())) {
			iv_friend_notification.setBackgroundResource(R.drawable.off);
			SharedUtil.setFriendMsgState(getActivity(), false);
		} else {
			iv_friend_notification.setBackgroundResource(R.drawable.on);
			SharedUtil.setFriendMsgState(getActivity(), true);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_logout:

			showDialog();
			break;
		case R.id.rl_social_contact_msg:
			socialMsg();
			break;
		case R.id.rl_system_notification:
			systemMsg();
			break;
		case R.id.rl_friend_notification:
			friendMsg();
			break;
		case R.id.bt_about:
			startActivity(new Intent(getActivity(), AboutActivity.class));
			break;
		case R.id.bt_share:
			// Shares at once if at least one of the four share targets is enabled in stored
			// settings. With all four off, the user is sent to the share settings screen instead.
			if (SharedUtil.getWeiboQQ(getActivity())
					|| SharedUtil.getWeiboSina(getActivity())
					|| SharedUtil.getWeixinFriends(getActivity())
					|| SharedUtil.getFriendCircle(getActivity())) {
				ShareUtil.shareAll(getActivity(), "示例商城软件不错哦，你也试试吧",
						"http://", "http://");
			} else {
				startActivity(new Intent(getActivity(),
						ShareSettingActivity.class));
			}
			break;
		case R.id.bt_update:
			// The update check starts here. The Wi-Fi restriction is turned off and the result
			// listener is registered afterwards, in the same click.
			UmengUpdateAgent.forceUpdate(getActivity());
			UmengUpdateAgent.setUpdateOnlyWifi(false);
			UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {

				@Override
				public void onUpdateReturned(int updateStatus,
						UpdateResponse updateInfo) {
					// Status values other than the four handled here show no message.
					switch (updateStatus) {
					case 0: // has update
						
						UmengUpdateAgent.showUpdateDialog(getActivity(),
								updateInfo);
						break;
					case 1: // has no update
						Toast.makeText(getActivity(), "当前为最新版本",
								Toast.LENGTH_SHORT).show();
						break;
					case 2: // none wifi
						
						Toast.makeText(getActivity(), "没有wifi连接， 只在wifi下更新",
								Toast.LENGTH_SHORT).show();
						break;
					case 3: // time out
						
						Toast.makeText(getActivity(), "请求超时", Toast.LENGTH_SHORT)
								.show();
						break;
					}
				}
			});
			break;
		case R.id.bt_modify_password:
			startActivity(new Intent(getActivity(),ModifyPasswordActivity.class));
			break;
		}
	}

	private void initMsgState() {

		if (SharedUtil.getSocialMsgState(getActivity())) {
			iv_social_contact_msg.setBackgroundResource(R.drawable.on);
		} else {
			iv_social_contact_msg.setBackgroundResource(R.drawable.off);
		}
		if (SharedUtil.getSystemMsgState(getActivity())) {
			iv_system_notification.setBackgroundResource(R.drawable.on);
		} else {
			iv_system_notification.setBackgroundResource(R.drawable.off);
		}
		if (SharedUtil.getFriendMsgState(getActivity())) {
			iv_friend_notification.setBackgroundResource(R.drawable.on);
		} else {
			iv_friend_notification.setBackgroundResource(R.drawable.off);
		}
	}
	protected void showDialog() {
		// The popup is anchored to the view with id parent in the hosting activity's layout, so
		// that layout must contain it.
		ShowMenu showMenu = new ShowMenu(getActivity(), getActivity()
				.findViewById(R.id.parent), R.layout.exit_popwindow);
		showMenu.createView();
	}
	/**
	 * An inner class, so its handlers call the enclosing fragment's getActivity and startActivity.
	 */
	class ShowMenu extends SelectePublicType {

		public ShowMenu(Activity activity, View parent, int popLayout) {
			super(activity, parent, popLayout);
		}

		@Override
		public void onExitClick(View v) {
			// Exit cancels the alarm before MyApplication.exit and then closes the popup.
			AlartMangerUtil.closeHeartAlart(getActivity());
			MyApplication.exit();
			canceView();
		}

		@Override
		public void onLogoutClick(View v) {
			//注销时跳转到登录界面
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			startActivity(intent);
			canceView();
			SharedUtil.clearSP(getActivity());
			clearPushTags();//注销时停止极光推送
			AlartMangerUtil.closeHeartAlart(getActivity());
			MyApplication.removeAllActivity();
		}
		/**
		 * 注销时停止极光推送
		 */
		private void clearPushTags() {
			JPushInterface.stopPush(getActivity());
		}

		@Override
		public void onCanceClick(View v) {
			// Cancel only closes the popup and changes no state.
			canceView();
		}
	}
}
