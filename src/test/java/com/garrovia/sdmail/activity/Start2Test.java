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

public class Start2Test extends MallTest {

	@Test
	public void mainSwitchesTabsAndStartsTheHeartbeat() {
		login("buyer", "buyer123");
		Intent intent = new Intent(context(), MainActivity.class).putExtra("userloginflag", 4);
		MainActivity main = start(MainActivity.class, intent);
		assertNotNull(main.findViewById(R.id.parent));
		assertTrue(main.findViewById(R.id.tab_more).isSelected());

		main.setTab(1);
		assertTrue(main.findViewById(R.id.tab_quick_buy).isSelected());
		shadowOf(main).receiveResult(new Intent(main, MainActivity.class), 300,
				new Intent().putExtra("tab_index", 3));
		assertTrue(main.findViewById(R.id.tab_account).isSelected());
		assertFalse(main.findViewById(R.id.tab_quick_buy).isSelected());

		AlarmManager am = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
		assertEquals(MyAlertReciver.class.getName(), shadowOf(shadowOf(am).getNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void heartbeatReachesTheServer() {
		login("buyer", "buyer123");
		new MyAlertReciver().onReceive(context(), new Intent());
		waitFor(() -> server.data().heartbeats.containsKey("10001"));
	}

	@Test
	public void statEventsAreTrackedOnlyWhileTheConfigEnablesThem() {
		QQToken token = new QQToken("app1");
		StatHelper.trackCustomEvent(context(), token, "off");
		OpenConfig.getInstance(context(), "app1").setBoolean("Common_ta_enable", true);
		assertTrue(StatHelper.isStatEnabled(context(), token));
		StatHelper.trackCustomEvent(context(), token, "on", "a");
		assertEquals("[on [a]]", StatService.getTrackedEvents().toString());
	}
}
