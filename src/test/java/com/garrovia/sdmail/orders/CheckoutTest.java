/*
 * Checks ordinary and group-buy checkout against the test server. It covers splitting a cart into
 * one order per store with each store's message, coupons lowering the total, choosing another
 * address through the address manager, refusing to submit without an address or when the server
 * fails, ignoring a second tap while sending, and making an unpaid group order. Carts are filled
 * directly on the server before the screen opens, child screen results are delivered by hand, and
 * saved orders are read back through order() and OrderRoutes.
 */
package com.garrovia.sdmail.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garrovia.sdmail.R;
import com.garrovia.sdmail.activity.AddressManagerActivity;
import com.garrovia.sdmail.activity.CouponCanUsedActivity;
import com.garrovia.sdmail.activity.OrderSaveActivityForCommon;
import com.garrovia.sdmail.activity.OrderSaveActivityForGroupBuy;
import com.garrovia.sdmail.activity.OrderSuccessActivityForCommon;
import com.garrovia.sdmail.activity.OrderSuccessActivityForGroupBuy;
import com.garrovia.sdmail.model.AddressItem;
import com.garrovia.sdmail.model.OrderSaveBeanForGroupBuy;

import mall.AccountRoutes;
import mall.OrderRoutes;

import org.junit.Test;

public class CheckoutTest extends OrdersTestBase {

	/**
	 * Waits until the store rows exist and the progress layout is hidden, so the checks read
	 * loaded data rather than placeholders.
	 */
	private OrderSaveActivityForCommon checkoutScreen() {
		OrderSaveActivityForCommon a = start(OrderSaveActivityForCommon.class);
		waitFor(() -> ((ViewGroup) a.findViewById(R.id.ll_group_store)).getChildCount() > 0
				&& a.findViewById(R.id.progress_layout).getVisibility() == View.GONE);
		return a;
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * Searches the whole window, so ids inside inflated store rows are found as well.
	 */
	private static String text(android.app.Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** Opens the coupon list from the checkout screen and chooses its only coupon: the list's intent. */
	private static Intent chooseCoupon(OrderSaveActivityForCommon a) {
		// The coupon list must find exactly one coupon and set result 300 before that result is
		// passed back to the checkout screen. The request intent is returned so callers can check
		// its extras.
		a.findViewById(R.id.tv_coupon).performClick();
		Intent pick = nextStarted(a);
		CouponCanUsedActivity c = start(CouponCanUsedActivity.class, pick);
		ListView lv = c.findViewById(R.id.lv_coupon);
		waitFor(() -> lv.getAdapter().getCount() == 1);
		shadowOf(lv).performItemClick(0);
		assertEquals(300, shadowOf(c).getResultCode());
		shadowOf(a).receiveResult(pick, 300, shadowOf(c).getResultIntent());
		return pick;
	}

	@Test
	public void twoStoresBecomeTwoOrdersWithTheirMessagesAndTheSuccessScreenShowsTheAmount() {
		login("buyer", "buyer123");
		// Two units of 1001 and one of 1005 belong to two stores. Their totals are 110.0 and
		// 199.0, and the success screen gets their sum, 309.0.
		OrderRoutes.addToCart(server.data(), "10001", "1001", 2, "5kg", "");
		OrderRoutes.addToCart(server.data(), "10001", "1005", 1, "黑色", "");
		OrderSaveActivityForCommon a = checkoutScreen();
		assertEquals("收货人：张三", text(a, R.id.tv_recieve));
		ViewGroup stores = a.findViewById(R.id.ll_group_store);
		assertEquals(2, stores.getChildCount());
		assertEquals("店铺合计：￥110.0 + 运费：￥0.0", text(stores.getChildAt(0), R.id.tv_price_describe));
		assertEquals("店铺合计：￥199.0 + 运费：￥0.0", text(stores.getChildAt(1), R.id.tv_price_describe));
		((EditText) stores.getChildAt(1).findViewById(R.id.et_leave_message)).setText("请用盒子装 & 快递");
		a.findViewById(R.id.bt_submit).performClick();
		Intent done = nextStarted(a);
		assertEquals(OrderSuccessActivityForCommon.class.getName(), done.getComponent().getClassName());
		assertEquals(309.0, done.getDoubleExtra("price", 0), 0.001);
		// The order ids come as one comma-joined string, in the same store order as the rows.
		String[] ids = done.getStringExtra("orderId").split(",");
		assertEquals(2, ids.length);
		assertEquals(110.0, order(ids[0]).gathering, 0.001);
		assertEquals("S000000002", order(ids[1]).storeId);
		// The second store's message is saved unchanged, including its "&".
		assertEquals("请用盒子装 & 快递", order(ids[1]).orderNote);
		assertEquals("北京市 北京市辖区 朝阳区", order(ids[1]).area);
		// Submitting empties the buyer's cart.
		assertTrue(OrderRoutes.carts(server.data()).get("10001").isEmpty());
		// The success screen shows the amount with two decimals.
		assertEquals("￥309.00", text(start(OrderSuccessActivityForCommon.class, done), R.id.tv_money));
	}

	@Test
	public void aChosenCouponLowersTheOrderAndAnotherAddressIsUsed() {
		login("buyer", "buyer123");
		OrderRoutes.addToCart(server.data(), "10001", "1002", 1, "", "");
		OrderSaveActivityForCommon a = checkoutScreen();
		// The subtotal of 15.8 plus 8.0 freight is 23.8. The chosen coupon brings the total to
		// 13.80, so 10.00 was taken off.
		assertEquals("店铺合计：￥15.8 + 运费：￥8.0", text(a, R.id.tv_price_describe));
		assertEquals("S000000001", chooseCoupon(a).getStringExtra("storeId"));
		assertTrue(text(a, R.id.tv_total_price), text(a, R.id.tv_total_price).startsWith("金额总计：￥13.80"));

		a.findViewById(R.id.ll_shouhuo).performClick();
		Intent addr = nextStarted(a);
		assertEquals(AddressManagerActivity.class.getName(), addr.getComponent().getClassName());
		assertEquals("order", addr.getStringExtra("from"));
		AddressManagerActivity m = start(AddressManagerActivity.class, addr);
		ListView rows = m.findViewById(R.id.address_listview);
		// Waits for the rows to be drawn as well as counted, because the click passes the second
		// row's view.
		waitFor(() -> rows.getCount() == 2 && rows.getChildCount() == 2);
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		// The address manager's result is delivered with code 31, which the checkout screen
		// accepts as a chosen address.
		shadowOf(a).receiveResult(addr, 31, shadowOf(m).getResultIntent());
		assertEquals("收货人：李四", text(a, R.id.tv_recieve));
		a.findViewById(R.id.bt_submit).performClick();
		String id = nextStarted(a).getStringExtra("orderId");
		// The saved order keeps the coupon-lowered amount and the second address's receiver.
		assertEquals(13.8, order(id).gathering, 0.001);
		assertEquals("李四", order(id).userName);
		assertEquals("GC0001", order(id).cardNo);
	}

	@Test
	public void aDiscountCouponShowsItsDeductionWithTwoDecimals() {
		login("buyer", "buyer123");
		OrderRoutes.addToCart(server.data(), "10001", "1006", 1, "", "");
		OrderSaveActivityForCommon a = checkoutScreen();
		chooseCoupon(a); // 九折券 on 259.0
		// A 10% discount on 259.0 gives 25.90, shown with two decimals both on the coupon row and
		// in the store's price line.
		assertTrue(text(a, R.id.tv_coupon), text(a, R.id.tv_coupon).endsWith("￥25.90"));
		assertTrue(text(a, R.id.tv_price_describe), text(a, R.id.tv_price_describe).endsWith("-优惠/折扣：￥25.90"));
	}

	/**
	 * Builds an AddressItem from a JSON literal. The id and name are pasted in unescaped, so they
	 * must not contain quotes.
	 */
	private static AddressItem item(String id, String name) {
		return mall.MallServer.GSON.fromJson("{\"addressId\":\"" + id + "\",\"userName\":\"" + name
				+ "\",\"mobile\":\"1\",\"homeAddress\":\"x\",\"isDefault\":false}", AddressItem.class);
	}

	@Test
	public void checkoutWithoutAnAddressOrFailingIsRefused() {
		login("buyer", "buyer123");
		OrderRoutes.addToCart(server.data(), "10001", "1002", 1, "", "");
		// With the buyer's addresses removed, no receiver is shown and submitting is refused on
		// the device.
		AccountRoutes.addresses(server.data()).remove("10001");
		OrderSaveActivityForCommon a = checkoutScreen();
		assertEquals("", text(a, R.id.tv_recieve));
		a.findViewById(R.id.bt_submit).performClick();
		assertEquals("请选择收货人信息", toast());

		a.findViewById(R.id.ll_shouhuo).performClick();
		// An address id the server does not know is handed back, so the submission fails on the
		// server and no order is saved.
		shadowOf(a).receiveResult(nextStarted(a), 31,
				new Intent().putExtra("data", item("GONE", "王五")));
		a.findViewById(R.id.bt_submit).performClick();
		waitFor(() -> "提交失败".equals(toast()));
		assertTrue(OrderRoutes.orders(server.data()).isEmpty());
	}

	@Test
	public void aSecondTapWhileTheOrderIsSentSendsNoSecondOne() {
		login("buyer", "buyer123");
		OrderRoutes.addToCart(server.data(), "10001", "1002", 1, "", "");
		OrderSaveActivityForCommon a = checkoutScreen();
		// Both taps are made inside a block synchronized on server.data(), so they happen before
		// anything that locks that object can finish the first submission.
		synchronized (server.data()) {
			tap(a.findViewById(R.id.bt_submit));
			tap(a.findViewById(R.id.bt_submit));
		}
		// A single success screen is started; after the tasks finish, the toast confirms the one
		// submission.
		nextStarted(a);
		waitForTasks();
		assertEquals("提交成功", toast());

		OrderSaveActivityForGroupBuy g = start(OrderSaveActivityForGroupBuy.class,
				new Intent(context(), OrderSaveActivityForGroupBuy.class).putExtra("totalmoney", "73.00")
						.putExtra("groupbuyId", "G1"));
		waitFor(() -> text(g, R.id.tv_address).contains("建国门外大街1号"));
		synchronized (server.data()) {
			tap(g.findViewById(R.id.bt_submit));
			tap(g.findViewById(R.id.bt_submit));
		}
		nextStarted(g);
		waitForTasks();
		// The same double tap on the group-buy screen leaves exactly one group order.
		assertEquals(1, OrderRoutes.groupOrders(server.data()).size());
	}

	@Test
	public void groupBuyCheckoutMakesAnUnpaidGroupOrder() {
		login("buyer", "buyer123");
		OrderSaveActivityForGroupBuy a = start(OrderSaveActivityForGroupBuy.class,
				new Intent(context(), OrderSaveActivityForGroupBuy.class).putExtra("totalmoney", "73.00")
						.putExtra("groupbuyId", "G1"));
		// The screen loads the default address first; submitting earlier would have no address.
		waitFor(() -> text(a, R.id.tv_address).contains("建国门外大街1号"));
		a.findViewById(R.id.bt_submit).performClick();
		Intent done = nextStarted(a);
		assertEquals(OrderSuccessActivityForGroupBuy.class.getName(), done.getComponent().getClassName());
		OrderSaveBeanForGroupBuy bean = (OrderSaveBeanForGroupBuy) done.getSerializableExtra("data");
		OrderRoutes.GroupOrder g = OrderRoutes.groupOrders(server.data()).get(bean.getOrder_id());
		// A new group order is unpaid ("01"), and its total equals the totalmoney extra of 73.00.
		assertEquals("01", g.status);
		assertEquals(73.0, g.totalPrice, 0.001);
	}
}
