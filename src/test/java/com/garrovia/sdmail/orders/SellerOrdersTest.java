/*
 * Runs the seller's order screens: shipping from the list and from the detail, refusing and
 * agreeing to refunds, the date filter, paging and the cancelling of unpaid group orders. The last
 * case includes a list that changes before the cancel reaches the server. paidOrder sets up state
 * as the buyer and ends logged in as the seller. list, rows and row find the shown tab's ListView
 * among the pager's children and are also used by CustomerOrdersTest. row builds a fresh view on
 * each call, so a test must call it again after the data changes.
 */
package com.garrovia.sdmail.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garrovia.sdmail.R;
import com.garrovia.sdmail.activity.OrderDetailSellerActivity;
import com.garrovia.sdmail.activity.OrderDrawbackSallerActivity;
import com.garrovia.sdmail.activity.OrderGroupSellerActivity;
import com.garrovia.sdmail.activity.OrderSellerActivity;
import com.garrovia.sdmail.activity.OrderSellerSendActivity;
import com.garrovia.sdmail.activity.WebActivity;
import com.garrovia.sdmail.http.TaskManagerFactory;
import com.garrovia.sdmail.util.NetUtil;

import mall.OrderRoutes;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class SellerOrdersTest extends OrdersTestBase {

	/** A paid order of product 1001 (store S000000001 of "seller"), with a refund asked when amount is set. */
	private String paidOrder(String refund) {
		// The buyer's steps come first. A refund, when asked, is submitted as user "10001" with
		// the given amount, and the final login leaves the caller on the seller's account.
		login("buyer", "buyer123");
		String id = checkout("1001");
		OrderRoutes.markPaid(server.data(), id);
		if (refund != null) {
			NetUtil.drawback_submit_customer(context(), "10001", id, refund, "", "01", "03", "0", "", "", "", "");
		}
		login("seller", "seller123");
		return id;
	}

	/** The order list of the shown tab: the pager's list that holds rows, else the first. */
	static ListView list(Activity a) {
		ViewGroup pager = a.findViewById(R.id.pager);
		ListView first = null;
		// A ViewPager keeps neighbouring pages as children too, so the first list with a data row
		// wins. For example, children with 2 entries (one header, one footer) and then 5 entries
		// give the second.
		for (int i = 0; i < pager.getChildCount(); i++) {
			ListView lv = pager.getChildAt(i).findViewById(R.id.xlv_order);
			if (first == null) {
				first = lv;
			}
			if (lv.getAdapter().getCount() > lv.getHeaderViewsCount() + lv.getFooterViewsCount()) {
				return lv;
			}
		}
		// With no list holding rows the first one is returned. With no children this is null,
		// which rows reports as 0 but which makes row throw.
		return first;
	}

	static int rows(Activity a) {
		ListView lv = list(a);
		// Adapter count minus headers and footers: 8 entries with one of each give 6 rows.
		return lv == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	static View row(Activity a, int i) {
		ListView lv = list(a);
		// A new view, not the one on screen, bound to data position i after the headers.
		return lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv);
	}

	private static void loaded(Activity a) {
		waitFor(() -> a.findViewById(R.id.progress_layout).getVisibility() == View.GONE);
	}

	@Test
	public void sellerShipsAnOrderFromTheListAndItLeavesTheWaitSendTab() {
		String id = paidOrder(null);
		OrderSellerActivity orders = start(OrderSellerActivity.class,
				new Intent(context(), OrderSellerActivity.class).putExtra("index", 2));
		// Tab 2 lists the paid order that is waiting to ship.
		waitFor(() -> rows(orders) == 1);
		View r = row(orders, 0);
		assertEquals("待发货", ((TextView) r.findViewById(R.id.tv_order_state)).getText().toString());
		// bt1 on that row starts the send screen with the id under "orderid".
		r.findViewById(R.id.bt1).performClick();
		Intent send = nextStarted(orders);
		assertEquals(id, send.getStringExtra("orderid"));

		OrderSellerSendActivity s = start(OrderSellerSendActivity.class, send);
		loaded(s);
		// Submitting checks the carrier before the waybill number, each with its own toast.
		s.findViewById(R.id.bt_submit).performClick();
		assertEquals("请选择物流公司", toast());
		s.findViewById(R.id.tv_company).performClick();
		// Item 0 of the carrier dialog is the carrier name the server later holds in
		// logisticsName.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
		s.findViewById(R.id.bt_submit).performClick();
		assertEquals("请输入运单号", toast());
		((EditText) s.findViewById(R.id.et_no)).setText("SF1234567");
		((EditText) s.findViewById(R.id.et_note)).setText("易碎 轻放");
		s.findViewById(R.id.bt_submit).performClick();
		waitFor(s::isFinishing);
		// The send screen finishes with result code 300, and the server then holds the status,
		// carrier, number and note.
		assertEquals(300, shadowOf(s).getResultCode());
		OrderRoutes.Order o = order(id);
		assertEquals("06", o.orderStatus);
		assertEquals("顺丰速运", o.logisticsName);
		assertEquals("SF1234567", o.expressNo);
		assertEquals("易碎 轻放", o.fhNote);

		// The same result handed back to the list makes it reload, and the shipped order has left
		// this tab.
		shadowOf(orders).receiveResult(send, 300, new Intent());
		waitFor(() -> orders.findViewById(R.id.progress_layout).getVisibility() == View.VISIBLE);
		assertEquals("暂无数据", ((TextView) orders.findViewById(R.id.hint_text)).getText().toString());
		assertEquals(0, rows(orders));
	}

	@Test
	public void aRecycledRowTakesTheStateOfItsNewOrder() {
		paidOrder(null);
		login("buyer", "buyer123");
		// A second order for the same store, unpaid and with orderType set to "1".
		order(checkout("1001")).orderType = "1";
		login("seller", "seller123");
		OrderSellerActivity orders = start(OrderSellerActivity.class);
		waitFor(() -> rows(orders) == 2);
		// Row 1 offers shipping on bt1. Reused for position 0, it must lose the state text and
		// hide bt1.
		View r = row(orders, 1);
		assertEquals("现在发货", ((TextView) r.findViewById(R.id.bt1)).getText().toString());
		list(orders).getAdapter().getView(list(orders).getHeaderViewsCount(), r, list(orders));
		assertEquals("", ((TextView) r.findViewById(R.id.tv_order_state)).getText().toString());
		assertEquals(View.GONE, r.findViewById(R.id.bt1).getVisibility());
	}

	@Test
	public void dateFilterSendsTodayOnTheSameMonthBaseAndRefreshKeepsIt() {
		String old = paidOrder(null);
		// The paid order is backdated on the server so that the filter can drop it.
		order(old).orderTime = "2020-01-05 10:00:00";
		login("buyer", "buyer123");
		checkout("1002");
		login("seller", "seller123");
		OrderSellerActivity orders = start(OrderSellerActivity.class);
		waitFor(() -> rows(orders) == 2);
		orders.findViewById(R.id.tv_top_right).performClick();
		// Applying the filter dialog as it opens leaves only the order not dated 2020.
		ShadowDialog.getLatestDialog().findViewById(R.id.apply).performClick();
		waitFor(() -> rows(orders) == 1);
		orders.onRefresh();
		// A refresh that dropped the filter would bring the old order back. Waiting a full second
		// of wall time gives such a reply the chance to arrive before the count is read.
		long end = System.currentTimeMillis() + 1000;
		waitFor(() -> System.currentTimeMillis() > end);
		assertEquals(1, rows(orders));
		assertFalse(((TextView) row(orders, 0).findViewById(R.id.tv_order_time)).getText().toString().startsWith("2020"));
	}

	@Test
	public void listShowsSixAPageAndLoadsTheRestOnDemand() {
		login("buyer", "buyer123");
		// Seven orders against a page of six: the first load shows 6 rows, and onLoadMore adds the
		// 7th at row index 6.
		for (int i = 0; i < 7; i++) {
			checkout("1002");
		}
		login("seller", "seller123");
		OrderSellerActivity orders = start(OrderSellerActivity.class);
		waitFor(() -> rows(orders) == 6);
		orders.onLoadMore();
		waitFor(() -> rows(orders) == 7);
		assertEquals("等待买家付款", ((TextView) row(orders, 6).findViewById(R.id.tv_order_state)).getText().toString());
	}

	@Test
	public void sellerDetailShowsTheOrderAndOffersShipping() {
		String id = paidOrder(null);
		OrderDetailSellerActivity d = start(OrderDetailSellerActivity.class,
				new Intent(context(), OrderDetailSellerActivity.class).putExtra("orderid", id));
		loaded(d);
		// The detail shows the paid order's address and offers shipping on bt2.
		assertTrue(((TextView) d.findViewById(R.id.tv_receive_address)).getText().toString().contains("建国门外大街1号"));
		assertEquals("现在发货", ((TextView) d.findViewById(R.id.bt2)).getText().toString());
		d.findViewById(R.id.bt2).performClick();
		Intent send = nextStarted(d);
		assertEquals(OrderSellerSendActivity.class.getName(), send.getComponent().getClassName());
		// shipped meanwhile: back on the detail, the carrier and waybill are shown
		NetUtil.submitOrder(context(), "10002", id, "1", "SF1234567", "");
		shadowOf(d).receiveResult(send, 300, new Intent());
		loaded(d);
		assertEquals(View.VISIBLE, d.findViewById(R.id.ll_logistics_number).getVisibility());
		assertEquals("SF1234567", ((TextView) d.findViewById(R.id.tv_transport_no)).getText().toString());
	}

	@Test
	public void refusingARefundNeedsAReasonAndKeepsTheOrderState() {
		// A paid order with a refund of "20.00" asked.
		String id = paidOrder("20.00");
		OrderDrawbackSallerActivity a = start(OrderDrawbackSallerActivity.class,
				new Intent(context(), OrderDrawbackSallerActivity.class).putExtra("orderid", id));
		loaded(a);
		// ll_noagree selects refusal, and an empty reason is rejected with a toast.
		a.findViewById(R.id.ll_noagree).performClick();
		a.findViewById(R.id.bt_submit).performClick();
		assertEquals("请输入拒绝理由", toast());
		((EditText) a.findViewById(R.id.et_content)).setText("商品已影响二次销售");
		a.findViewById(R.id.bt_submit).performClick();
		waitFor(a::isFinishing);
		// The refusal ends with result code 300. The server stores the reason as backNote and
		// holds serviceStatus "02" and orderStatus "02".
		assertEquals(300, shadowOf(a).getResultCode());
		OrderRoutes.Order o = order(id);
		assertEquals("商品已影响二次销售", o.backNote);
		assertEquals("02", o.serviceStatus);
		assertEquals("02", o.orderStatus);
	}

	@Test
	public void agreeingARefundRefundsTheOrderAndOpensTheGateway() {
		String id = paidOrder("20.00");
		OrderDrawbackSallerActivity a = start(OrderDrawbackSallerActivity.class,
				new Intent(context(), OrderDrawbackSallerActivity.class).putExtra("orderid", id));
		loaded(a);
		assertEquals("退款原因：不想要了", ((TextView) a.findViewById(R.id.tv_reason)).getText().toString());
		// Agreeing opens the web page with from "payBack" and a txnamt equal to the refund asked,
		// 20.00. The server status is already "08" without waiting.
		a.findViewById(R.id.bt_submit).performClick();
		Intent web = nextStarted(a);
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("payBack", web.getStringExtra("from"));
		assertTrue(web.getStringExtra("postDate").contains("&txnamt=20.00&"));
		assertEquals("08", order(id).orderStatus);
	}

	@Test
	public void sellerCancelsAnUnpaidGroupOrderAfterConfirming() {
		login("buyer", "buyer123");
		// The buyer places the group order directly through NetUtil.
		NetUtil.commitOrderForGroupBuy(context(), "10001", "G1", ADDR);
		login("seller", "seller123");
		OrderGroupSellerActivity a = start(OrderGroupSellerActivity.class);
		ListView lv = a.findViewById(R.id.xlistview);
		// The adapter may still be null before the first load, so it is checked before counting.
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > lv.getHeaderViewsCount() + lv.getFooterViewsCount());
		View r = lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv);
		assertEquals("买家应付款：￥73.0", ((TextView) r.findViewById(R.id.tv_actual_price)).getText().toString()); // 68 + 5
		// Cancel asks for confirmation. The test then waits for the status of the only group
		// order, followed by the emptied list's placeholder.
		r.findViewById(R.id.bt_cancel).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> "04".equals(OrderRoutes.groupOrders(server.data()).values().iterator().next().status));
		waitFor(() -> a.findViewById(R.id.progress_layout).getVisibility() == View.VISIBLE);
	}

	@Test
	public void theConfirmedGroupOrderIsCancelledWhenTheListChangesBeforeTheRequest() throws Exception {
		login("buyer", "buyer123");
		NetUtil.commitOrderForGroupBuy(context(), "10001", "G1", ADDR);
		// The first group order's key, kept to check later which order was cancelled.
		String first = OrderRoutes.groupOrders(server.data()).keySet().iterator().next();
		login("seller", "seller123");
		OrderGroupSellerActivity a = start(OrderGroupSellerActivity.class);
		ListView lv = a.findViewById(R.id.xlistview);
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > lv.getHeaderViewsCount() + lv.getFooterViewsCount());
		login("buyer", "buyer123");
		// A newer group order reaches the server while the list still shows only the first.
		NetUtil.commitOrderForGroupBuy(context(), "10001", "G1", ADDR);
		login("seller", "seller123");
		// Row 0 of the stale list is the first order, and its cancel is confirmed before the list
		// reloads.
		lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv).findViewById(R.id.bt_cancel).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// meanwhile a pull-down brings the newer order to the top, and the three workers are busy
		a.onRefresh();
		// Polls the task manager every 20 ms, at most 500 times or about 10 seconds, until it
		// reports no tasks.
		for (int i = 0; i < 500 && TaskManagerFactory.createDataTaskManager().getTaskNum() > 0; i++) {
			Thread.sleep(20); // its reply waits on the main looper, not yet shown
		}
		// Any code that locks server.data() waits until this block ends, so the three refreshes
		// are queued and the looper is idled while such server work is held back.
		synchronized (server.data()) {
			a.onRefresh();
			a.onRefresh();
			a.onRefresh();
			shadowOf(Looper.getMainLooper()).idle();
		}
		waitForTasks();
		// However the refreshes reordered the list, the order whose cancel was confirmed is the
		// one cancelled, and only one order was.
		assertEquals("04", OrderRoutes.groupOrders(server.data()).get(first).status);
		assertEquals(1, OrderRoutes.groupOrders(server.data()).values().stream().filter(g -> "04".equals(g.status)).count());
	}
}
