/*
 * Drives the account tab of MainActivity under Robolectric against the test server that MallTest
 * exposes as server. Each test logs in a seeded user, seeds or changes server data, opens the tab
 * with userloginflag 3, then clicks views and checks the shown counts, started intents, toasts and
 * dialogs. Orders must be put before account() is called, because the counts arrive only after the
 * tab starts, so the checks wait on them. The last two tests stop the server or hold its data
 * object locked to reach the failure and teardown paths.
 */
package com.garrovia.sdmail.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.garrovia.sdmail.MallTest;
import com.garrovia.sdmail.R;
import com.garrovia.sdmail.activity.AccountManagerActivity;
import com.garrovia.sdmail.activity.MainActivity;
import com.garrovia.sdmail.activity.OrderCustomerActivity;
import com.garrovia.sdmail.activity.OrderSellerActivity;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.List;

import mall.OrderRoutes;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountTabTest extends MallTest {

	/**
	 * Opens MainActivity with extra userloginflag 3, which selects the account tab here; MoreTest
	 * passes 4 for the more tab.
	 */
	private MainActivity account() {
		return start(MainActivity.class, new Intent(context(), MainActivity.class).putExtra("userloginflag", 3));
	}

	/**
	 * Puts the order straight into the server's order map keyed by id, so a second call with the
	 * same id replaces the first. In the first test, two status "01" orders of user 10003 make the
	 * buyer's waiting-to-pay count 2, and one "02" order on store S000000002 makes the seller's
	 * waiting-to-send count 1.
	 */
	private void order(String id, String user, String store, String status) {
		OrderRoutes.Order o = new OrderRoutes.Order();
		o.orderId = id;
		o.userId = user;
		o.storeId = store;
		o.orderStatus = status;
		o.orderTime = "2024-05-01 10:00:00";
		OrderRoutes.orders(server.data()).put(id, o);
	}

	/**
	 * Returns "-" for any TextView that is not VISIBLE (INVISIBLE or GONE), so one string
	 * comparison covers both a hidden count and a shown one.
	 */
	private static String text(MainActivity a, int id) {
		TextView tv = a.findViewById(id);
		return tv.getVisibility() == View.VISIBLE ? tv.getText().toString() : "-";
	}

	/** Pulls the tab down and lets go, as a user refreshes it. */
	private static PullToRefreshScrollView pull(MainActivity main) {
		PullToRefreshScrollView pull = main.findViewById(R.id.pull_refresh_scrollview);
		// All five events share the down time t and are spaced 50 ms apart in event time, so they
		// read as one continuous gesture.
		long t = SystemClock.uptimeMillis();
		// x stays at the horizontal centre, so only the vertical distance changes.
		float x = pull.getWidth() / 2f;
		// Y positions for down, three moves and up: the drag runs from 10 to 600 pixels, and the
		// last move and the up sit at the same spot; the isRefreshing check below confirms the
		// distance was enough to start a refresh.
		int[] ys = { 10, 60, 80, 600, 600 };
		for (int i = 0; i < ys.length; i++) {
			// Index 0 sends ACTION_DOWN, the last index ACTION_UP, and those between ACTION_MOVE;
			// with five entries that is down, move, move, move, up.
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, action, x, ys[i], 0));
		}
		// Fails at once if the gesture did not start a refresh, so callers can rely on waiting for
		// the refresh to end.
		assertTrue(pull.isRefreshing());
		return pull;
	}

	@Test
	public void theTabShowsTheBuyersCountsAndOpensItsEntries() {
		// This user can act as both buyer and seller, which the switch later in the test needs.
		login("both", "both123");
		order("1", "10003", "S000000001", "01");
		order("2", "10003", "S000000001", "01");
		order("3", "10001", "S000000002", "02"); // a sale of both's store, not a purchase
		MainActivity main = account();
		// The counts come from the server after start, so the test waits for waiting-to-pay to
		// read 2; waiting-to-send stays hidden as "-" because no buyer order here has status "02".
		waitFor(() -> "2".equals(text(main, R.id.tv_waiting_pay)));
		assertEquals("数码之家", text(main, R.id.tv_name));
		assertEquals("-", text(main, R.id.tv_waiting_send));

		// getNextStartedActivity consumes the intent, so each later call sees only what was
		// started after it. Here the waiting-to-receive entry starts OrderCustomerActivity with
		// index 3.
		main.findViewById(R.id.rl_wating_recieve).performClick();
		Intent orders = shadowOf(main).getNextStartedActivity();
		assertEquals(OrderCustomerActivity.class.getName(), orders.getComponent().getClassName());
		assertEquals(3, orders.getIntExtra("index", -1));
		main.findViewById(R.id.tv_account_manager).performClick();
		assertEquals(AccountManagerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// Switching to the seller shows the store's counts and opens the seller's order list.
		main.findViewById(R.id.tv_top_left).performClick();
		// The header label and the caption of the third entry change at once on the switch; the
		// seller's counts arrive later and are waited for.
		assertEquals("我是卖家", text(main, R.id.tv_top_left));
		assertEquals("已发货", text(main, R.id.tv_waiting_receive_show));
		// Both conditions are checked together: the seller's waiting-to-send count is the single
		// "02" sale, and waiting-to-pay turns hidden.
		waitFor(() -> "1".equals(text(main, R.id.tv_waiting_send)) && "-".equals(text(main, R.id.tv_waiting_pay)));
		main.findViewById(R.id.ll_order).performClick();
		assertEquals(OrderSellerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theSeedsSellerSwitchesToTheSeller() {
		// The seeded seller account may switch too, unlike the pure buyer in the next test.
		login("seller", "seller123");
		MainActivity main = account();
		main.findViewById(R.id.tv_top_left).performClick();
		assertEquals("我是卖家", text(main, R.id.tv_top_left));
	}

	@Test
	public void onlyAUserWhoIsBothMaySwitch() {
		login("buyer", "buyer123");
		MainActivity main = account();
		main.findViewById(R.id.tv_top_left).performClick();
		// A pure buyer gets a refusal toast and keeps the buyer label and the shown ll_buy
		// section.
		assertEquals("对不起，您还不是商户", ShadowToast.getTextOfLatestToast());
		assertEquals("我是买家", text(main, R.id.tv_top_left));
		assertTrue(main.findViewById(R.id.ll_buy).isShown());
	}

	@Test
	public void theWalletOpensOnlyWhenInstalled() {
		login("buyer", "buyer123");
		MainActivity main = account();
		// With no wallet package installed, the click shows a working dialog; once it closes, no
		// activity must have been started.
		main.findViewById(R.id.tv_postal_wallet).performClick();
		android.app.Dialog working = ShadowDialog.getLatestDialog();
		waitFor(() -> !working.isShowing());
		assertEquals(null, shadowOf(main).getNextStartedActivity());

		// Registering a PackageInfo with the shadow package manager makes the package look
		// installed, which lets the second click start it.
		PackageInfo wallet = new PackageInfo();
		wallet.packageName = "com.gss.pay.wallet";
		shadowOf(context().getPackageManager()).installPackage(wallet);
		main.findViewById(R.id.tv_postal_wallet).performClick();
		// The wallet intent carries user id 10001, the client tag A1 and a loginpass; only the
		// pass's length of 32 is checked, not its value.
		Intent intent = nextStarted(main);
		assertEquals("com.gss.pay.wallet.Init", intent.getComponent().getClassName());
		assertEquals("10001", intent.getStringExtra("userid"));
		assertEquals("A1", intent.getStringExtra("client"));
		assertEquals(32, intent.getStringExtra("loginpass").length());
	}

	@Test
	public void aFailedRefreshStopsItsSpinner() {
		login("both", "both123");
		MainActivity main = account();
		// Lets the first buyer counts finish before the server goes down, so only the pulled
		// refresh meets the failure.
		waitForTasks();
		// With the server stopped the refresh request fails, and the test passes only if the
		// spinner still stops.
		server.stop();
		PullToRefreshScrollView buyer = pull(main);
		waitFor(() -> !buyer.isRefreshing());
		// Switching to the seller and pulling again covers the seller's refresh path while the
		// server is still down.
		main.findViewById(R.id.tv_top_left).performClick();
		waitForTasks();
		PullToRefreshScrollView seller = pull(main);
		waitFor(() -> !seller.isRefreshing());
	}

	@Test
	public void leavingWhileTheCountsAndTheWalletLoadIsNoCrash() {
		login("both", "both123");
		// Built through a controller rather than start(), so the test can drive pause, stop and
		// destroy itself.
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class,
				new Intent(context(), MainActivity.class).putExtra("userloginflag", 3));
		android.app.Dialog working;
		// The server's data object stays locked from setup through destroy, so any server work
		// that locks the same object waits until the activity is gone, and its replies land on a
		// destroyed activity.
		synchronized (server.data()) {
			MainActivity main = home.setup().get(); // the buyer's counts
			main.findViewById(R.id.tv_top_left).performClick(); // the seller's counts
			main.findViewById(R.id.tv_postal_wallet).performClick();
			working = ShadowDialog.getLatestDialog();
			home.pause().stop().destroy();
		}
		// After the lock is released, the pending tasks run, the crashes list must stay empty, and
		// the working dialog must still close.
		waitForTasks();
		assertEquals(List.of(), crashes);
		waitFor(() -> !working.isShowing());
	}
}
