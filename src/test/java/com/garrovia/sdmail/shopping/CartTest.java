/*
 * Robolectric tests of MainActivity's quick-buy list and cart tab, run against the MallTest
 * server, whose data the helpers read and seed through ShoppingRoutes for user "10001". The
 * userloginflag extra picks the tab that opens: 1 is quick buy and 2 is the cart. A typical test
 * logs in, puts cart lines on the server, opens the tab and clicks through rows and the bottom
 * bar. It then checks both the screen and the server's lines. The leaving tests act and destroy
 * the activity while holding the monitor of server.data(), then let the late replies run, and
 * require the crashes list to stay empty.
 */
package com.garrovia.sdmail.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.garrovia.sdmail.MallTest;
import com.garrovia.sdmail.R;
import com.garrovia.sdmail.activity.CartToShopActivity;
import com.garrovia.sdmail.activity.MainActivity;
import com.garrovia.sdmail.util.Constants;

import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import mall.ShoppingRoutes;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CartTest extends MallTest {

	/** The buyer's cart line of the product on the server. */
	private Map<String, Object> line(String id) {
		// Returns the live map stored on the server, so a test can change it in place, as the
		// checkout test does with its count.
		return ShoppingRoutes.line(server.data(), "10001", id);
	}

	private int count(String id) {
		// The cast goes through Number, so the count reads correctly whichever numeric type the
		// stored value has.
		return ((Number) line(id).get("count")).intValue();
	}

	private void put(String id, String v1, String v2, int count) {
		// With only String values, Map.of infers Map<String, String> and is immutable. The line is
		// therefore copied into a HashMap<String, Object> before the Integer count is added.
		Map<String, Object> l = new java.util.HashMap<>(Map.of("product_id", id, "specValue1", v1, "specValue2", v2));
		l.put("count", count);
		// Always appends a new line; it never looks for an existing line of the same product.
		ShoppingRoutes.cart(server.data(), "10001").add(l);
	}

	private static MainActivity main(int tab) {
		// Passing 1 opens the quick-buy tab and 2 opens the cart, as the tests below use it.
		return start(MainActivity.class, new Intent(context(), MainActivity.class).putExtra("userloginflag", tab));
	}

	private static String text(MainActivity m, int id) {
		return ((TextView) m.findViewById(id)).getText().toString();
	}

	/** A text of the cart's bottom bar (the rows hold a tv_number of their own). */
	private static String bar(MainActivity m, int id) {
		// Rows have their own tv_number, so the search starts from tv_price's parent, the bottom
		// bar, to find the bar's tv_number and not a row's.
		return ((TextView) ((View) m.findViewById(R.id.tv_price).getParent()).findViewById(id)).getText().toString();
	}

	private static View row(ListView lv, int i) {
		// Asks the adapter for a fresh row with no recycled view. Positions count the list header,
		// so row(list, 4) is wrapped item 3, the one the waitFor below checks with getItem(3).
		return lv.getAdapter().getView(i, null, lv);
	}

	private static void toast(String text) {
		// Waits for toasts that appear after a server reply; toasts shown at once on the click are
		// read directly with assertEquals.
		ProductInfoTest.toast(text);
	}

	@Test
	public void quickBuyAddsTheChosenEarlierItemsAndBuyNowOpensTheCart() {
		// Still logged out here, so the add button leads to the login screen.
		MainActivity m = main(1);
		m.findViewById(R.id.bt_plus_to_cart).performClick();
		assertEquals(".activity.LoginActivity", nextStarted(m).getComponent().getShortClassName());

		login("buyer", "buyer123");
		// Earlier purchases: the seed's, then the lines of the buyer's orders (kept by the order area).
		Map<String, Object> orders = server.data().state("orders", java.util.LinkedHashMap::new);
		orders.put("20240001", Map.of("userId", "10001", "products", List.of(Map.of("prodId", "1007"))));
		m = main(1);
		ListView list = m.findViewById(R.id.xlistview);
		waitFor(() -> StoreTest.rows(list).getCount() == 5);
		m.findViewById(R.id.bt_plus_to_cart).performClick();
		// With no row checked, the add button shows its toast at once, without a request.
		assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
		View apples = row(list, 1), speaker = row(list, 4);
		// The apple row starts at 1 with the 5kg spec; one plus press makes 2, which is what the
		// server holds after the add.
		apples.findViewById(R.id.ll_radio).performClick();
		apples.findViewById(R.id.ll_jia).performClick();
		speaker.findViewById(R.id.ll_radio).performClick();
		// The speaker goes from 1 to 2 on the first press; the second press would make 3 and is
		// refused.
		for (int i = 0; i < 2; i++) {
			row(list, 4).findViewById(R.id.ll_jia).performClick();
		}
		assertEquals("库存不足", ShadowToast.getTextOfLatestToast()); // 2 in stock
		m.findViewById(R.id.bt_plus_to_cart).performClick();
		toast("添加购物车成功");
		assertEquals(2, count("1001"));
		assertEquals("5kg", line("1001").get("specValue1"));
		assertEquals(2, count("1006"));

		// The cart already holds the whole stock of the speaker: the server refuses the batch.
		waitFor(() -> !((com.garrovia.sdmail.model.QuickBuyBean) StoreTest.rows(list).getItem(3)).isCheck()
				&& StoreTest.rows(list).getCount() == 5);
		// The waitFor above holds until the reloaded list has the speaker unchecked again.
		// Checking the speaker alone then fails at the server, because the cart already holds both
		// units of stock.
		row(list, 4).findViewById(R.id.ll_radio).performClick();
		m.findViewById(R.id.bt_buy_atonece).performClick();
		toast("没有库存");
		// Swaps the speaker for row 2, product 1004. Buying now adds one of it to the cart and
		// switches to the cart tab.
		row(list, 4).findViewById(R.id.ll_radio).performClick();
		row(list, 2).findViewById(R.id.ll_radio).performClick();
		m.findViewById(R.id.bt_buy_atonece).performClick();
		// m was reassigned, so the lambda needs this effectively final copy.
		MainActivity main = m;
		waitFor(() -> main.findViewById(R.id.tab_cart).isSelected());
		assertEquals(1, count("1004"));
	}

	@Test
	public void leavingQuickBuyWhileItsListLoadsEndsQuietly() {
		login("buyer", "buyer123");
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class,
				new Intent(context(), MainActivity.class).putExtra("userloginflag", 1));
		// Setup and destroy both happen while this thread holds the data's monitor, so the list's
		// reply arrives only after the activity is gone.
		synchronized (server.data()) {
			c.setup();
			c.pause().stop().destroy();
		}
		waitForTasks();
		assertEquals(List.of(), crashes);
	}

	@Test
	public void leavingQuickBuyWhileBuyingNowEndsQuietly() {
		login("buyer", "buyer123");
		Intent in = new Intent(context(), MainActivity.class).putExtra("userloginflag", 1);
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, in).setup();
		ListView list = c.get().findViewById(R.id.xlistview);
		// Without the extra order, the quick-buy list has 4 rows.
		waitFor(() -> StoreTest.rows(list).getCount() == 4);
		row(list, 1).findViewById(R.id.ll_radio).performClick();
		synchronized (server.data()) {
			c.get().findViewById(R.id.bt_buy_atonece).performClick();
			c.pause().stop().destroy();
		}
		waitForTasks();
		// waitForTasks alone is not enough: idling the main looper also runs what the reply posted
		// to the destroyed activity.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of(), crashes);
	}

	@Test
	public void cartShowsCheckedLinesWithTotalsAndFollowsQuantityChanges() {
		login("buyer", "buyer123");
		put("1001", "5kg", "", 1);
		put("1006", "", "", 2);
		MainActivity m = main(2);
		ListView lv = m.findViewById(R.id.lv_cart);
		waitFor(() -> lv.getChildCount() == 2);
		// Every line starts checked, so both lines count in the totals.
		assertTrue(((CheckBox) lv.getChildAt(1).findViewById(R.id.bt_radio)).isChecked());
		assertEquals("种类总计：2", bar(m, R.id.tv_number));
		assertEquals("金额总计：￥573.00", bar(m, R.id.tv_price)); // 55 + 2 x 259

		// Unchecking the 1006 line leaves one kind at 55.00.
		lv.getChildAt(1).findViewById(R.id.bt_radio).performClick();
		assertEquals("种类总计：1", bar(m, R.id.tv_number));
		assertEquals("金额总计：￥55.00", bar(m, R.id.tv_price));

		// Row 0 is at a count of 1, so the minus press is refused at once.
		lv.getChildAt(0).findViewById(R.id.ll_jian).performClick();
		assertEquals("不能减少", ShadowToast.getTextOfLatestToast());
		// Row 1 already holds 2, the stock of 1006, so the plus press fails at the server and its
		// toast has to be waited for.
		lv.getChildAt(1).findViewById(R.id.ll_jia).performClick();
		toast("库存不足");
		lv.getChildAt(0).findViewById(R.id.ll_jia).performClick();
		// 628.00 is 2 x 55 + 2 x 259, so after the quantity change the total again includes the
		// 1006 line that was unchecked before.
		waitFor(() -> count("1001") == 2 && bar(m, R.id.tv_price).equals("金额总计：￥628.00"));
		assertEquals("2", ((TextView) lv.getChildAt(0).findViewById(R.id.tv_number)).getText().toString());
	}

	@Test
	public void deletingTheCheckedLinesAndGoingShoppingFromTheEmptyCart() {
		login("buyer", "buyer123");
		put("1002", "", "", 1);
		MainActivity m = main(2);
		ListView lv = m.findViewById(R.id.lv_cart);
		waitFor(() -> lv.getChildCount() == 1);
		// The top-right button asks for confirmation; the positive button deletes the checked
		// lines, here the only one.
		m.findViewById(R.id.tv_top_right).performClick();
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		toast("删除成功");
		assertTrue(ShoppingRoutes.cart(server.data(), "10001").isEmpty());
		waitFor(() -> "购物车空空如也！".equals(text(m, R.id.hint_text)));
		assertEquals("种类总计：0", bar(m, R.id.tv_number));
		assertEquals("金额总计：￥0.00", bar(m, R.id.tv_price));
		// An empty cart has nothing checked, so buying now gives the same instant toast as the
		// quick-buy list.
		m.findViewById(R.id.bt_buy_atonece).performClick();
		assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());

		// The retry link of the empty-cart hint opens CartToShopActivity.
		m.findViewById(R.id.hint_retry).performClick();
		Intent shop = nextStarted(m);
		assertEquals(CartToShopActivity.class.getName(), shop.getComponent().getClassName());
		// The guess-you-like screen hands a 300 on as 201, and the cart reloads.
		CartToShopActivity guess = start(CartToShopActivity.class, shop);
		ListView products = guess.findViewById(R.id.xlistview);
		waitFor(() -> StoreTest.rows(products).getCount() == 8); // page 1, best sellers first
		// Item position 1 is the first product, since position 0 is the list header.
		shadowOf(products).performItemClick(1);
		Intent info = nextStarted(guess);
		assertEquals("1001", info.getStringExtra("productId"));
		// Stands for the line that a buy-now from the product page would have added to the cart.
		put("1001", "2.5kg", "", 1);
		// Code 300 with tab_index 2 is the result that ProductInfoActivity's buy-now sets, as
		// ProductInfoTest checks.
		shadowOf(guess).receiveResult(info, 300, new Intent().putExtra("tab_index", 2));
		assertTrue(guess.isFinishing());
		assertEquals(201, shadowOf(guess).getResultCode());
		// Robolectric does not deliver results between activities, so the test passes guess's
		// result on to the cart itself.
		shadowOf(m).receiveResult(shop, 201, shadowOf(guess).getResultIntent());
		waitFor(() -> lv.getChildCount() == 1 && "种类总计：1".equals(bar(m, R.id.tv_number)));

		// In the cart, this button switches back to the home tab.
		m.findViewById(R.id.bt_plus_to_cart).performClick();
		assertTrue(m.findViewById(R.id.tab_index).isSelected());
	}

	@Test
	public void checkoutSendsTheCheckedLinesAndTheServerChecksThem() {
		login("buyer", "buyer123");
		put("1004", "黑色", "128G", 1);
		put("1008", "6件", "", 2);
		MainActivity m = main(2);
		ListView lv = m.findViewById(R.id.lv_cart);
		waitFor(() -> lv.getChildCount() == 2);
		// Unchecks row 1, the 1008 line, so the checkout sends 1004 only.
		lv.getChildAt(1).findViewById(R.id.bt_radio).performClick();
		m.findViewById(R.id.bt_buy_atonece).performClick();
		Intent order = nextStarted(m);
		assertEquals(".activity.OrderSaveActivityForCommon", order.getComponent().getShortClassName());
		// "which" is "1" on this cart checkout; the test only checks the value as passed.
		assertEquals("1", order.getStringExtra("which"));
		assertEquals(true, line("1004").get("check")); // the checkout takes the checked lines only
		assertEquals(false, line("1008").get("check"));

		line("1004").put("count", 3); // changed since the cart was shown
		// The shown count of 1 no longer matches the server's 3, so the server rejects the
		// checkout.
		m.findViewById(R.id.bt_buy_atonece).performClick();
		toast("购买失败");
		// Unchecking the last checked line leaves nothing to buy, which gives the instant toast.
		lv.getChildAt(0).findViewById(R.id.bt_radio).performClick();
		m.findViewById(R.id.bt_buy_atonece).performClick();
		assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void leavingTheCartWhileItsRequestsRunEndsQuietly() {
		login("buyer", "buyer123");
		put("1002", "", "", 1);
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, cart());
		synchronized (server.data()) { // the cart's load waits at the server while the user leaves
			c.setup();
			c.pause().stop().destroy();
		}
		waitForTasks();
		assertEquals(List.of(), crashes);

		// Each action starts a different cart request (quantity change, checkout, delete) and then
		// leaves while that request is held.
		leaveCartDuring(m -> ((ListView) m.findViewById(R.id.lv_cart)).getChildAt(0).findViewById(R.id.ll_jia).performClick());
		leaveCartDuring(m -> m.findViewById(R.id.bt_buy_atonece).performClick());
		leaveCartDuring(m -> {
			m.findViewById(R.id.tv_top_right).performClick();
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// The delete request starts from work posted by the dialog click, so the looper is
			// idled inside the lock to send it before the activity is destroyed.
			shadowOf(Looper.getMainLooper()).idle();
		});
	}

	private static Intent cart() {
		return new Intent(context(), MainActivity.class).putExtra("userloginflag", 2);
	}

	/** Opens the cart, acts while the server holds its requests, leaves, and lets the replies arrive. */
	private void leaveCartDuring(Consumer<MainActivity> action) {
		// Waits for the first load to finish before taking the lock, so only the request started
		// by the action is held.
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, cart()).setup();
		ListView lv = c.get().findViewById(R.id.lv_cart);
		waitFor(() -> lv.getChildCount() == 1);
		synchronized (server.data()) {
			action.accept(c.get());
			c.pause().stop().destroy();
		}
		waitForTasks();
		shadowOf(Looper.getMainLooper()).idle(); // what the replies posted
		// Posted callbacks may start more background work, so the tasks are awaited once more
		// after idling.
		waitForTasks();
		assertEquals(List.of(), crashes);
	}

	@Test
	public void aFailedCartReplyOffersARetry() {
		MainActivity m = main(2); // logged out: the server refuses
		waitFor(() -> Constants.connect_error.equals(text(m, R.id.hint_text)));
		login("buyer", "buyer123");
		// The line is added after the failed load, so it only appears through the retry.
		put("1002", "", "", 3);
		m.findViewById(R.id.hint_retry).performClick();
		ListView lv = m.findViewById(R.id.lv_cart);
		waitFor(() -> lv.getChildCount() == 1);
		// After a successful reload the progress layout must be hidden, not just covered by the
		// list.
		assertFalse(m.findViewById(R.id.progress_layout).getVisibility() == View.VISIBLE);
	}
}
