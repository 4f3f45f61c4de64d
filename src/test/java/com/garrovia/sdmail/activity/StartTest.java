/*
 * Covers starting the app and signing in against the test server. This includes the splash delay
 * and automatic login with the saved account, the login screen storing account data or refusing
 * input, a null reply when the server is down, tab switching on the main screen, the heartbeat
 * alarm and its request reaching the server, and statistic events recorded only while a config
 * flag is on. typeLogin is public and static so that other tests can reuse it.
 */
package com.garrovia.sdmail.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.garrovia.sdmail.MallTest;
import com.garrovia.sdmail.MyAlertReciver;
import com.garrovia.sdmail.R;
import com.garrovia.sdmail.util.NetUtil;
import com.garrovia.sdmail.util.SharedUtil;
import com.tencent.connect.a.StatHelper;
import com.tencent.connect.auth.QQToken;
import com.tencent.stat.StatService;
import com.tencent.utils.OpenConfig;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends MallTest {

	/** Types the account into a new login screen and taps 登录. */
	public static LoginActivity typeLogin(String name, String password) {
		LoginActivity login = start(LoginActivity.class);
		((EditText) login.findViewById(R.id.et_username)).setText(name);
		((EditText) login.findViewById(R.id.et_password)).setText(password);
		// Returns right after the click; callers wait for the result themselves.
		login.findViewById(R.id.bt_login).performClick();
		return login;
	}

	@Test
	public void splashWithoutAccountOpensLoginAfterItsDelay() {
		SplashActivity splash = start(SplashActivity.class);
		// Runs pending work once, to show that the splash starts nothing before its delay has
		// passed.
		waitFor(() -> true);
		assertNull(shadowOf(splash).getNextStartedActivity());
		// Advancing the main looper by 2500 ms is enough for the delayed start of the login screen
		// to run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		assertEquals(LoginActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
	}

	@Test
	public void loginStoresThePlainPasswordAndOpensMain() {
		LoginActivity login = typeLogin("seller", "seller123");
		assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
		// The password is saved exactly as typed, next to the user id, store id and session id
		// from the reply.
		assertEquals("seller123", SharedUtil.getUserPassword(login));
		assertEquals("10002", SharedUtil.getUserId(login));
		assertEquals("S000000001", SharedUtil.getStoreId(login));
		assertNotNull(SharedUtil.getSessionId(login));
	}

	@Test
	public void loginRefusalsStayOnTheScreen() {
		LoginActivity login = typeLogin("seller", "wrong");
		waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// A refused login leaves no user id saved.
		assertNull(SharedUtil.getUserId(login));

		// Empty fields are refused before any request, so the toast can be checked at once without
		// waiting.
		typeLogin("", "x");
		assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
		typeLogin("seller", "");
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void serverDownGivesNullReply() {
		server.stop();
		// NetUtil.login returns null with the server down, and the login screen turns this into
		// its retry toast.
		assertNull(NetUtil.login(context(), "seller", "seller123"));
		typeLogin("seller", "seller123");
		waitFor(() -> "获取失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void splashLogsInWithTheSavedAccount() {
		login("buyer", "buyer123");
		SplashActivity splash = start(SplashActivity.class);
		assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());

		// Once the saved password no longer matches, the splash's automatic login fails and it
		// opens the login screen instead.
		SharedUtil.setUserPassword(context(), "changed");
		splash = start(SplashActivity.class);
		assertEquals(LoginActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
	}

	@Test
	public void mainSwitchesTabsAndStartsTheHeartbeat() {
		login("buyer", "buyer123");
		// Flag 4 opens the main screen with tab_more selected.
		Intent intent = new Intent(context(), MainActivity.class).putExtra("userloginflag", 4);
		MainActivity main = start(MainActivity.class, intent);
		assertNotNull(main.findViewById(R.id.parent));
		assertTrue(main.findViewById(R.id.tab_more).isSelected());

		main.setTab(1);
		assertTrue(main.findViewById(R.id.tab_quick_buy).isSelected());
		Intent child = new Intent(main, ProductInfoActivity.class);
		main.startActivityForResult(child, 1);
		// A child result with code 300 and tab_index 3 moves the selection to the account tab and
		// clears the previous tab.
		shadowOf(main).receiveResult(child, 300, new Intent().putExtra("tab_index", 3));
		assertTrue(main.findViewById(R.id.tab_account).isSelected());
		assertFalse(main.findViewById(R.id.tab_quick_buy).isSelected());

		AlarmManager am = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
		// Starting the main screen schedules an alarm whose PendingIntent targets MyAlertReciver.
		assertEquals(MyAlertReciver.class.getName(), shadowOf(shadowOf(am).getNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void heartbeatReachesTheServer() {
		login("buyer", "buyer123");
		// Calling the receiver directly sends the heartbeat, and the server records it under the
		// buyer's id.
		new MyAlertReciver().onReceive(context(), new Intent());
		waitFor(() -> server.data().heartbeats.containsKey("10001"));
	}

	@Test
	public void statEventsAreTrackedOnlyWhileTheConfigEnablesThem() {
		QQToken token = new QQToken("app1");
		// This event is sent while the flag is still off, so the later list holds only "on" with
		// its one argument.
		StatHelper.trackCustomEvent(context(), token, "off");
		OpenConfig.getInstance(context(), "app1").setBoolean("Common_ta_enable", true);
		assertTrue(StatHelper.isStatEnabled(context(), token));
		StatHelper.trackCustomEvent(context(), token, "on", "a");
		assertEquals("[on [a]]", StatService.getTrackedEvents().toString());
	}
}
