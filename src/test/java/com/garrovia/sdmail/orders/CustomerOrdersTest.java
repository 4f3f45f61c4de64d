/*
 * Drives the buyer's order list and order detail screens against the in-process mall server. Each
 * test logs in as the buyer, creates orders through checkout and sometimes edits the live server
 * record that order returns. It then opens a screen, clicks row or detail buttons and checks the
 * intent started next, the toast, or the status the server now holds. orders opens the list on one
 * tab and blocks until that tab shows the wanted row count, reusing the row lookups of
 * SellerOrdersTest. Every confirm must follow the click that raised its dialog, because it presses
 * whichever dialog was shown last.
 */
package com.garrovia.sdmail.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.garrovia.sdmail.R;
import com.garrovia.sdmail.activity.OrderAppraisalActivity;
import com.garrovia.sdmail.activity.OrderCustomerActivity;
import com.garrovia.sdmail.activity.OrderDetailCustomerActivity;
import com.garrovia.sdmail.activity.OrderDrawbackCustomerActivity;
import com.garrovia.sdmail.activity.WebActivity;
import com.garrovia.sdmail.util.Constants;

import mall.OrderRoutes;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class CustomerOrdersTest extends OrdersTestBase {

	/**
	 * The "index" extra picks the starting tab, and returning only once rows matches means each
	 * caller sees a loaded list; orders(1, 1), for example, waits for one row on tab 1.
	 */
	private static OrderCustomerActivity orders(int index, int rows) {
		OrderCustomerActivity a = start(OrderCustomerActivity.class,
				new Intent(context(), OrderCustomerActivity.class).putExtra("index", index));
		waitFor(() -> SellerOrdersTest.rows(a) == rows);
		return a;
	}

	/**
	 * Presses the positive button of the most recent dialog; with no dialog shown yet the cast
	 * yields null and getButton throws.
	 */
	private static void confirm() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	/**
	 * The cast means the id must name a Button in the row layout.
	 */
	private static String label(View row, int id) {
		return ((Button) row.findViewById(id)).getText().toString();
	}

	@Test
	public void unpaidOrderIsPaidOrCancelledFromTheList() {
		login("buyer", "buyer123");
		String id = checkout("1002");
		OrderCustomerActivity a = orders(1, 1);
		// The tab labels stand out from the strip behind them.
		ViewGroup strip = a.findViewById(R.id.indicator);
		// The first tab's label is the first child of the strip's first child.
		int label = ((TextView) ((ViewGroup) strip.getChildAt(0)).getChildAt(0)).getCurrentTextColor();
		// A strip without a plain colour background falls back to the page background colour. Only
		// the green channels are compared: green 255 against 51 differs by 204 and passes.
		int behind = strip.getBackground() instanceof ColorDrawable ? ((ColorDrawable) strip.getBackground()).getColor()
				: context().getResources().getColor(R.color.page_bg);
		assertTrue(Math.abs(Color.green(label) - Color.green(behind)) > 100);
		View row = SellerOrdersTest.row(a, 0);
		assertEquals("待付款", ((TextView) row.findViewById(R.id.tv_order_state)).getText().toString());
		// bt2 on an unpaid row starts WebActivity with the id under "orderId", while ll_more
		// passes it under the lower-case key "orderid".
		row.findViewById(R.id.bt2).performClick();
		Intent pay = nextStarted(a);
		assertEquals(WebActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(id, pay.getStringExtra("orderId"));
		row.findViewById(R.id.ll_more).performClick();
		assertEquals(id, nextStarted(a).getStringExtra("orderid"));

		// bt1 cancels after confirmation. The server status is awaited first because the list only
		// empties once its reload returns.
		row.findViewById(R.id.bt1).performClick();
		confirm();
		waitFor(() -> "04".equals(order(id).orderStatus));
		// An empty list is shown through the progress layout and its hint text rather than as an
		// empty ListView.
		waitFor(() -> a.findViewById(R.id.progress_layout).getVisibility() == View.VISIBLE);
		assertEquals("暂无数据", ((TextView) a.findViewById(R.id.hint_text)).getText().toString());
		assertEquals(0, SellerOrdersTest.rows(a));
	}

	@Test
	public void aCancelWithoutNetworkIsNotShownAsDone() {
		login("buyer", "buyer123");
		checkout("1002");
		checkout("1001");
		// Two unpaid orders, so one row is still on the list after the first cancel succeeds.
		OrderCustomerActivity a = orders(1, 2);
		SellerOrdersTest.row(a, 0).findViewById(R.id.bt1).performClick();
		confirm();
		// Both conditions are needed, because the toast can appear before the reloaded list drops
		// to one row.
		waitFor(() -> "取消成功！".equals(toast()) && SellerOrdersTest.rows(a) == 1);
		// Clearing the active network makes the second cancel take the no-network path.
		shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		SellerOrdersTest.row(a, 0).findViewById(R.id.bt1).performClick();
		confirm();
		// Lets all background work finish before the latest toast is read.
		waitForTasks();
		assertEquals(Constants.connect_error, toast());
	}

	@Test
	public void aTurnedScreenStillRefreshesItsList() {
		login("buyer", "buyer123");
		checkout("1002");
		// setup takes the activity through create, start and resume. recreate then replaces it as
		// a configuration change would, so a is a new instance.
		ActivityController<OrderCustomerActivity> c = Robolectric.buildActivity(OrderCustomerActivity.class,
				new Intent(context(), OrderCustomerActivity.class).putExtra("index", 1)).setup();
		waitFor(() -> SellerOrdersTest.rows(c.get()) == 1);
		OrderCustomerActivity a = c.recreate().get();
		// A second order on the server, so a refresh that reaches the restored fragment shows two
		// rows.
		checkout("1002");
		a.onRefresh();
		// the list of the tab shown, restored with the screen
		ListView shown = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":1")
				.getView().findViewById(R.id.xlv_order);
		// The tag is the one FragmentPagerAdapter gives page 1, which matches the "index" extra.
		// The count leaves out header and footer entries.
		waitFor(() -> shown.getAdapter().getCount() - shown.getHeaderViewsCount() - shown.getFooterViewsCount() == 2);
	}

	@Test
	public void aRecycledRowTakesTheStateOfItsNewOrder() {
		login("buyer", "buyer123");
		String notOnline = checkout("1002");
		// order returns the server's own record, so setting orderType here changes what the list
		// is served.
		order(notOnline).orderType = "1";
		String returning = checkout("1001");
		// The order is marked paid first, then its status fields are set by hand.
		OrderRoutes.markPaid(server.data(), returning);
		order(returning).orderStatus = "06";
		order(returning).serviceStatus = "01";
		order(returning).serviceType = "02";
		checkout("1002");
		OrderCustomerActivity a = orders(0, 3);
		ListView lv = SellerOrdersTest.list(a);
		View row = SellerOrdersTest.row(a, 0);
		// Row 0, built fresh, shows the pay label of an ordinary unpaid order.
		assertEquals("确认付款", label(row, R.id.bt2));
		// Passing row as the recycled view for position 2 checks that the adapter resets the state
		// text and hides bt2, instead of keeping the values of the order it showed before.
		lv.getAdapter().getView(lv.getHeaderViewsCount() + 2, row, lv);
		assertEquals("", ((TextView) row.findViewById(R.id.tv_order_state)).getText().toString());
		assertEquals(View.GONE, row.findViewById(R.id.bt2).getVisibility());
		// A fresh row reused for position 1 must end with both buttons hidden.
		row = SellerOrdersTest.row(a, 0);
		lv.getAdapter().getView(lv.getHeaderViewsCount() + 1, row, lv);
		assertEquals(View.GONE, row.findViewById(R.id.bt1).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.bt2).getVisibility());
	}

	@Test
	public void receiptIsConfirmedFromTheListAndTheListLoadsAgainNextTime() {
		login("buyer", "buyer123");
		String id = checkout("1001");
		// Paid and then set to "06" on the server, the order appears on tab 3.
		OrderRoutes.markPaid(server.data(), id);
		order(id).orderStatus = "06";
		OrderCustomerActivity a = orders(3, 1);
		View row = SellerOrdersTest.row(a, 0);
		assertEquals("申请退款", label(row, R.id.bt2));
		row.findViewById(R.id.bt2).performClick();
		assertEquals(OrderDrawbackCustomerActivity.class.getName(), nextStarted(a).getComponent().getClassName());
		// Confirming receipt hands off to the web page with from "confirmPay", and the list
		// activity finishes itself.
		row.findViewById(R.id.bt1).performClick();
		confirm();
		Intent web = nextStarted(a);
		assertEquals("confirmPay", web.getStringExtra("from"));
		assertTrue(web.getStringExtra("postDate").contains("bindforward=finish-pay"));
		assertTrue(a.isFinishing());
		// Read without waiting, so the server status is already "07" once the web page has been
		// started.
		assertEquals("07", order(id).orderStatus);

		// A new list on tab 4 loads again from the server and offers the appraisal label.
		View rated = SellerOrdersTest.row(orders(4, 1), 0);
		assertEquals("立即评价", label(rated, R.id.bt2));
	}

	@Test
	public void detailShowsTheReceiptAndCancelsAnUnpaidOrder() {
		login("buyer", "buyer123");
		String id = checkout("1002");
		OrderDetailCustomerActivity d = start(OrderDetailCustomerActivity.class,
				new Intent(context(), OrderDetailCustomerActivity.class).putExtra("orderid", id));
		// The detail counts as loaded once its progress layout is gone.
		waitFor(() -> d.findViewById(R.id.progress_layout).getVisibility() == View.GONE);
		assertEquals("订单号：" + id, ((TextView) d.findViewById(R.id.tv_orderno)).getText().toString());
		assertEquals("北京市 北京市辖区 朝阳区 建国门外大街1号", ((TextView) d.findViewById(R.id.tv_receive_address)).getText().toString());
		assertEquals("应付金额：￥23.8", ((TextView) d.findViewById(R.id.tv_gathering_price)).getText().toString());
		// bt carries the pay label, while bt2, clicked next, cancels after confirmation and closes
		// the detail.
		assertEquals("确认付款", ((Button) d.findViewById(R.id.bt)).getText().toString());
		d.findViewById(R.id.bt2).performClick();
		confirm();
		waitFor(d::isFinishing);
		assertEquals("04", order(id).orderStatus);
	}

	@Test
	public void detailOfAReceivedOrderOffersTheAppraisal() {
		login("buyer", "buyer123");
		String id = checkout("1002");
		// Set before the detail opens, so its first load already offers the appraisal. The label
		// is awaited because loading runs in the background.
		order(id).orderStatus = "07";
		OrderDetailCustomerActivity d = start(OrderDetailCustomerActivity.class,
				new Intent(context(), OrderDetailCustomerActivity.class).putExtra("orderid", id));
		waitFor(() -> "立即评价".equals(((Button) d.findViewById(R.id.bt2)).getText().toString()));
		d.findViewById(R.id.bt2).performClick();
		assertEquals(OrderAppraisalActivity.class.getName(), nextStarted(d).getComponent().getClassName());
	}
}
