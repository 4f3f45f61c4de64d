/*
 * Shared setup for the order tests. Orders are placed through the same NetUtil and ParserJson
 * calls the app's checkout makes, against the server reached through server.data(), and the
 * server's order records are exposed for reading and editing. A test logs in before checkout,
 * because the user id comes from SharedUtil.
 */
package com.garrovia.sdmail.orders;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.garrovia.sdmail.MallTest;
import com.garrovia.sdmail.model.OrderSaveListBack;
import com.garrovia.sdmail.util.NetUtil;
import com.garrovia.sdmail.util.ParserJson;
import com.garrovia.sdmail.util.SharedUtil;

import java.util.ArrayList;
import java.util.List;

import mall.OrderRoutes;

import org.robolectric.shadows.ShadowToast;

/** Orders made through the app's own checkout calls, for the order screens' tests. */
public abstract class OrdersTestBase extends MallTest {

	/** The buyer's default address in the seed (张三, 建国门外大街1号). */
	protected static final String ADDR = "1";

	/** Puts one of each product in the logged-in buyer's cart and checks it out: the order ids. */
	protected String checkout(String... products) {
		for (String p : products) {
			// Each product goes into user "10001"'s cart with quantity 1.
			OrderRoutes.addToCart(server.data(), "10001", p, 1, "", "");
		}
		String uid = SharedUtil.getUserId(context());
		// One empty note is added per store so the note list matches the store list. Products of
		// two stores, as in PaymentTest, give an order id string that splits on commas.
		OrderSaveListBack list = ParserJson.order_save(NetUtil.orderSaveGetList(context(), uid, ADDR));
		List<String> notes = new ArrayList<>();
		for (int i = 0; i < list.getStore_list().size(); i++) {
			notes.add("");
		}
		return ParserJson.orderSaveForCommon(NetUtil.commitOrderForCommon(context(), uid, ADDR, list.getStore_list(), notes, null))
				.getSuccess_result().getOrderId();
	}

	protected OrderRoutes.Order order(String id) {
		// The server's own record for the id, so edits a test makes here change later replies.
		return OrderRoutes.orders(server.data()).get(id);
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** A finger's tap: as on a device, a disabled view takes it without a click. */
	protected static void tap(View v) {
		// Down at time 0 and up 10 ms later at the same point; idling the main looper then runs
		// the click the view posts on release.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
