/*
 * Tests the more tab of MainActivity, opened with userloginflag 4, and the password change screen.
 * Settings clicks are checked through the flags SharedUtil stores, share and about through the
 * intents they start, and logout and exit through the popup window that bt_logout shows. Push is
 * checked with a receiver registered for JPush's message action. Password changes are compared
 * against both the server's user record and the stored password, so a refused change must leave
 * both untouched.
 */
package com.garrovia.sdmail.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.garrovia.sdmail.MallTest;
import com.garrovia.sdmail.R;
import com.garrovia.sdmail.activity.AboutActivity;
import com.garrovia.sdmail.activity.LoginActivity;
import com.garrovia.sdmail.activity.MainActivity;
import com.garrovia.sdmail.activity.ModifyPasswordActivity;
import com.garrovia.sdmail.activity.StartTest;
import com.garrovia.sdmail.activity.ShareSettingActivity;
import com.garrovia.sdmail.util.SharedUtil;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

public class MoreTest extends MallTest {

	private static MainActivity more() {
		return start(MainActivity.class, new Intent(context(), MainActivity.class).putExtra("userloginflag", 4));
	}

	@Test
	public void notificationSwitchesAreKept() {
		MainActivity main = more();
		// Each click on the system row flips its stored flag; the social flag is never touched.
		main.findViewById(R.id.rl_system_notification).performClick();
		assertFalse(SharedUtil.getSystemMsgState(context()));
		assertTrue(SharedUtil.getSocialMsgState(context()));
		main.findViewById(R.id.rl_system_notification).performClick();
		assertTrue(SharedUtil.getSystemMsgState(context()));
	}

	@Test
	public void shareOpensTheSettingsUntilAPlatformIsOn() {
		MainActivity main = more();
		// With no share platform on, share opens ShareSettingActivity instead of sharing.
		main.findViewById(R.id.bt_share).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(ShareSettingActivity.class.getName(), next.getComponent().getClassName());
		ShareSettingActivity settings = start(ShareSettingActivity.class, next);
		// The friends row turns the Weixin friends flag on, so the second press of share builds a
		// chooser.
		settings.findViewById(R.id.rl_friends).performClick();
		assertTrue(SharedUtil.getWeixinFriends(context()));

		main.findViewById(R.id.bt_share).performClick();
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The shared text sits in the chooser's EXTRA_INTENT; only its start is checked.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("示例商城软件不错哦"));
	}

	@Test
	public void updateCheckReportsNoUpdateAndAboutOpens() {
		MainActivity main = more();
		// The update check reports by toast after a background request, hence the wait.
		main.findViewById(R.id.bt_update).performClick();
		waitFor(() -> "当前为最新版本".equals(ShadowToast.getTextOfLatestToast()));
		main.findViewById(R.id.bt_about).performClick();
		AboutActivity about = start(AboutActivity.class, shadowOf(main).getNextStartedActivity());
		assertEquals("关于", ((TextView) about.findViewById(R.id.tv_top_title)).getText().toString());
	}

	@Test
	public void logoutClearsTheAccountAndExitEndsTheProcess() {
		login("buyer", "buyer123");
		MainActivity main = more();
		main.findViewById(R.id.bt_logout).performClick();
		// The popup is no activity, so its buttons are reached through the application's latest
		// popup window.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.bt_pop_logout).performClick();
		// Logout starts the login screen, clears the stored user id, finishes the tab and leaves
		// no alarm scheduled.
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertNull(SharedUtil.getUserId(context()));
		assertTrue(main.isFinishing());
		AlarmManager am = (AlarmManager) context().getSystemService(Context.ALARM_SERVICE);
		assertNull(shadowOf(am).getNextScheduledAlarm());

		// A fresh tab is opened for the exit path, since the first one has finished.
		MainActivity again = more();
		again.findViewById(R.id.bt_logout).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.bt_pop_exit).performClick();
		// Exit kills the process, which the shadow records instead of ending the test.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		assertTrue(again.isFinishing());
	}

	@Test
	public void pushRunsAgainAfterALogOutAndANewLogin() {
		// A one-element array lets the anonymous receiver count deliveries.
		int[] received = new int[1];
		IntentFilter push = new IntentFilter(JPushInterface.ACTION_MESSAGE_RECEIVED);
		// The filter requires the app's package as its category, so only broadcasts that carry it
		// are counted.
		push.addCategory(context().getPackageName());
		context().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent i) {
				received[0]++;
			}
		}, push);
		login("buyer", "buyer123");
		MainActivity main = more();
		main.findViewById(R.id.bt_logout).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.bt_pop_logout).performClick();
		JPushInterface.sendMessage(context(), "系统维护", "{}"); // stopped: not delivered
		// The second login goes through the login screen rather than the login() helper, and that
		// path must start push again.
		StartTest.typeLogin("buyer", "buyer123");
		waitFor(() -> SharedUtil.getUserId(context()) != null);
		JPushInterface.sendMessage(context(), "系统维护", "{}");
		shadowOf(Looper.getMainLooper()).idle();
		// Only the message sent after the new login is counted.
		assertEquals(1, received[0]);
	}

	@Test
	public void changingThePasswordStoresTheNewOne() {
		login("buyer", "buyer123");
		ModifyPasswordActivity modify = start(ModifyPasswordActivity.class);
		// Old password, new password, then the repeat.
		fill(modify, "buyer123", "newpass1", "newpass1");
		modify.findViewById(R.id.bt_commit).performClick();
		waitFor(modify::isFinishing);
		// Both the server and the stored password hold the new value.
		assertEquals("newpass1", server.data().users.get("10001").password);
		assertEquals("newpass1", SharedUtil.getUserPassword(context()));
	}

	@Test
	public void passwordChangeRefusesAWrongOldPasswordAndBadNewOnes() {
		login("buyer", "buyer123");
		ModifyPasswordActivity modify = start(ModifyPasswordActivity.class);
		// Mismatched new passwords and a three-character one are refused on the device without
		// waiting; a wrong old password reaches the server and is refused there.
		fill(modify, "buyer123", "newpass1", "newpass2");
		modify.findViewById(R.id.bt_commit).performClick();
		assertEquals("两次新密码输入不一致", ShadowToast.getTextOfLatestToast());
		fill(modify, "buyer123", "abc", "abc");
		modify.findViewById(R.id.bt_commit).performClick();
		assertEquals("新密码6到20位", ShadowToast.getTextOfLatestToast());
		fill(modify, "wrong123", "newpass1", "newpass1");
		modify.findViewById(R.id.bt_commit).performClick();
		waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("buyer123", server.data().users.get("10001").password);
		assertEquals("buyer123", SharedUtil.getUserPassword(context()));
	}

	/**
	 * Sets all three password fields, so each call replaces the previous case.
	 */
	private static void fill(ModifyPasswordActivity a, String old, String pw, String re) {
		((EditText) a.findViewById(R.id.et_old_password)).setText(old);
		((EditText) a.findViewById(R.id.et_new_password)).setText(pw);
		((EditText) a.findViewById(R.id.et_repassword)).setText(re);
	}
}
