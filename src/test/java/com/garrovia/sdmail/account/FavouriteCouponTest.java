/*
 * Covers the favourites and coupon screens. Before MyCollectionActivity starts, favourites are
 * written into the server state maps shopping.favStores and shopping.favProducts, keyed by user
 * and then item id, with the time added. The activity shows stores and products on two tabs, opens
 * StoreActivity2 or ProductInfoActivity from a row, and removes a favourite through a row's holder
 * view. One test holds the server lock and watches the task manager so a stores reply arrives
 * after the tab has changed. Coupons are checked after the first gift card is marked used.
 */
package com.garrovia.sdmail.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.garrovia.sdmail.MallTest;
import com.garrovia.sdmail.R;
import com.garrovia.sdmail.activity.MyCollectionActivity;
import com.garrovia.sdmail.activity.MyCouponActivity;
import com.garrovia.sdmail.activity.ProductInfoActivity;
import com.garrovia.sdmail.activity.StoreActivity2;
import com.garrovia.sdmail.http.TaskManagerFactory;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import mall.OrderRoutes;

import org.junit.Test;

public class FavouriteCouponTest extends MallTest {

	/** Puts a favourite as the shopping area keeps them (user_id → id → time added). */
	private void favourite(String key, String id, String time) {
		// The map is taken from the server state under key, with HashMap::new supplying a new one.
		Map<String, Map<String, String>> all = server.data().state(key, HashMap::new);
		// A LinkedHashMap per user keeps insertion order; putting the same id again only changes
		// its time.
		all.computeIfAbsent("10001", k -> new LinkedHashMap<>()).put(id, time);
	}

	@Test
	public void favouritesListByTabOpenAndDelete() {
		login("buyer", "buyer123");
		favourite("shopping.favStores", "S000000002", "2024-05-01 10:00:00");
		favourite("shopping.favProducts", "1004", "2024-05-01 10:00:00");
		// The list shows the later product first, so row 1 below is 1004.
		favourite("shopping.favProducts", "1001", "2024-05-02 10:00:00");
		MyCollectionActivity fav = start(MyCollectionActivity.class);
		ListView stores = fav.findViewById(R.id.lvcStore);
		waitFor(() -> stores.getCount() == 1 && stores.getChildCount() == 1);
		assertEquals("数码之家", ((TextView) stores.getChildAt(0).findViewById(R.id.tv_store_name)).getText().toString());
		// A store row opens StoreActivity2 with its storeId.
		stores.performItemClick(stores.getChildAt(0), 0, 0);
		Intent store = shadowOf(fav).getNextStartedActivity();
		assertEquals(StoreActivity2.class.getName(), store.getComponent().getClassName());
		assertEquals("S000000002", store.getStringExtra("storeId"));

		// Switching tabs loads the products list.
		fav.findViewById(R.id.bt_product).performClick();
		ListView products = fav.findViewById(R.id.lvcProduct);
		waitFor(() -> products.getCount() == 2 && products.getChildCount() == 2);
		products.performItemClick(products.getChildAt(1), 1, 1);
		Intent product = shadowOf(fav).getNextStartedActivity();
		assertEquals(ProductInfoActivity.class.getName(), product.getComponent().getClassName());
		assertEquals("1004", product.getStringExtra("productId"));

		// The row's delete area removes the favourite; the list reloads.
		products.getChildAt(0).findViewById(R.id.holder).performClick();
		// Deleting row 0, product 1001, leaves only 1004 on the server.
		waitFor(() -> products.getCount() == 1);
		assertEquals("[1004]", server.data().<Map<String, Map<String, String>>>state("shopping.favProducts", HashMap::new)
				.get("10001").keySet().toString());

		// A child's 300 (e.g. buy now → cart tab) is passed up.
		shadowOf(fav).receiveResult(product, 300, new Intent().putExtra("tab_index", 2));
		// The collection screen passes 300 on as its own result and finishes.
		assertEquals(300, shadowOf(fav).getResultCode());
		assertTrue(fav.isFinishing());
	}

	@Test
	public void removingTheLastStoreLeavesNoRow() {
		login("buyer", "buyer123");
		favourite("shopping.favStores", "S000000002", "2024-05-01 10:00:00");
		MyCollectionActivity fav = start(MyCollectionActivity.class);
		ListView stores = fav.findViewById(R.id.lvcStore);
		waitFor(() -> stores.getChildCount() == 1);
		stores.getChildAt(0).findViewById(R.id.holder).performClick();
		// The empty hint appears once the last store is gone; the looper is then idled so the
		// list's loss of its last row is laid out before the count is checked.
		waitFor(() -> "暂无数据".equals(((TextView) fav.findViewById(R.id.hint_text)).getText().toString()));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, stores.getChildCount());
	}

	@Test
	public void theStoresReplyIsNotTakenForTheProductTab() throws Exception {
		login("buyer", "buyer123");
		favourite("shopping.favProducts", "1004", "2024-05-01 10:00:00");
		MyCollectionActivity fav;
		// Starting with the data object locked means any server work that locks it, such as
		// answering the stores request, waits until the lock is released.
		synchronized (server.data()) {
			fav = start(MyCollectionActivity.class);
		}
		// Busy-waits on the task manager's count instead of idling the looper, so the queued
		// stores reply has not been handled yet.
		while (TaskManagerFactory.createDataTaskManager().getTaskNum() > 0) {
			Thread.sleep(20); // the stores' reply has come and waits to be shown
		}
		synchronized (server.data()) {
			// The tab switch and the idle both happen under the lock, so the products request
			// stays unanswered while the queued stores reply is handled, and that reply must not
			// end the products' progress hint.
			fav.findViewById(R.id.bt_product).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(fav.findViewById(R.id.hint_progress).isShown()); // the products still load
		}
		ListView products = fav.findViewById(R.id.lvcProduct);
		// Once the lock is released, the products reply fills one row.
		waitFor(() -> products.getChildCount() == 1);
	}

	@Test
	public void couponsListByUnusedAndUsed() {
		login("buyer", "buyer123");
		// Marking the first gift card used leaves one unused card and one used card.
		OrderRoutes.giftCards(server.data()).get(0).used = true;
		MyCouponActivity coupons = start(MyCouponActivity.class);
		ListView unused = coupons.findViewById(R.id.lvc1);
		waitFor(() -> unused.getCount() == 1 && unused.getChildCount() == 1);
		// The unused card shows a discount and the used one shows a money amount with its store
		// name.
		assertEquals("9折", ((TextView) unused.getChildAt(0).findViewById(R.id.tv_money)).getText().toString());
		coupons.findViewById(R.id.bt_hasused).performClick();
		ListView used = coupons.findViewById(R.id.lvc2);
		waitFor(() -> used.getCount() == 1 && used.getChildCount() == 1);
		assertEquals("￥10", ((TextView) used.getChildAt(0).findViewById(R.id.tv_money)).getText().toString());
		assertEquals("鲜果小铺", ((TextView) used.getChildAt(0).findViewById(R.id.tv_belong)).getText().toString());
	}
}
