/*
 * Follows orders from the success screens into WebActivity and the payment gateway. PostingWebView
 * replaces WebView.postUrl, so the URL and body the page would post land in static fields. pay
 * starts a WebActivity and waits for it to load, and the tests then read those fields. One test
 * replays the captured post over HTTP to read the gateway's answer and check that the orders keep
 * their status. Because the fields are static and shared by all tests, pay clears url before each
 * start.
 */
package com.garrovia.sdmail.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.garrovia.sdmail.R;
import com.garrovia.sdmail.activity.OrderSuccessActivityForCommon;
import com.garrovia.sdmail.activity.OrderSuccessActivityForGroupBuy;
import com.garrovia.sdmail.activity.WebActivity;
import com.garrovia.sdmail.model.OrderSaveBeanForGroupBuy;
import com.garrovia.sdmail.util.NetUtil;
import com.garrovia.sdmail.util.ParserJson;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

@Config(shadows = PaymentTest.PostingWebView.class)
public class PaymentTest extends OrdersTestBase {

	/** Keeps what the page posts; the WebView under test loads nothing itself. */
	@Implements(WebView.class)
	public static class PostingWebView extends ShadowWebView {
		/**
		 * Only the last post is kept. pay does not reset body, so read it only after a post.
		 */
		static String url;
		static byte[] body;

		@Implementation
		protected void postUrl(String u, byte[] b) {
			url = u;
			body = b;
		}
	}

	private WebActivity pay(Intent fromSuccessScreen) {
		// Cleared so that a screen that never posts leaves url null, as the refusal test checks at
		// its end.
		PostingWebView.url = null;
		WebActivity web = start(WebActivity.class, fromSuccessScreen);
		waitFor(() -> web.findViewById(R.id.progress_layout).getVisibility() == View.GONE);
		return web;
	}

	@Test
	public void successScreenPaysTwoStoresAtTheGatewayAndTheOrdersStayUnpaid() throws Exception {
		login("buyer", "buyer123");
		String ids = checkout("1001", "1004");
		// The price extra is a double, and the screen shows it with two decimals: 2036.9 becomes
		// "￥2036.90".
		Intent i = new Intent(context(), OrderSuccessActivityForCommon.class).putExtra("price", 2036.9)
				.putExtra("orderId", ids).putExtra("payType", "2");
		OrderSuccessActivityForCommon done = start(OrderSuccessActivityForCommon.class, i);
		assertEquals("￥2036.90", ((TextView) done.findViewById(R.id.tv_money)).getText().toString());
		done.findViewById(R.id.bt_go).performClick();
		// The intent started by bt_go is itself started as a WebActivity.
		pay(nextStarted(done));

		assertEquals("http://www.paygate.example/PayWeb/frame/index/moblie-bind-login?client=A1&bindforward=payment",
				PostingWebView.url);
		String body = new String(PostingWebView.body, StandardCharsets.UTF_8);
		// orderno carries the comma-joined ids of both store orders, txnamt the two-decimal total,
		// and touserid one id per store.
		assertTrue(body, body.contains("&orderno=" + ids + "&") && body.contains("&txnamt=2036.90&")
				&& body.contains("&touserid=10002,10003&"));
		// what the WebView sends; the gateway's stand-in answers unpaid
		HttpURLConnection c = (HttpURLConnection) new URL(PostingWebView.url).openConnection();
		// setDoOutput makes HttpURLConnection send a POST, as postUrl would.
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(PostingWebView.body);
		}
		String page = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(page, page.contains("unpaid"));
		// The replay must not move either order off "01".
		for (String id : ids.split(",")) {
			assertEquals("01", order(id).orderStatus);
		}
	}

	@Test
	public void groupBuySuccessScreenPaysItsOrder() {
		login("buyer", "buyer123");
		// Places a group order for "G1" directly as user "10001"; its bean goes to the success
		// screen in the "data" extra.
		OrderSaveBeanForGroupBuy bean = ParserJson.orderSaveForGroupBuy(NetUtil.commitOrderForGroupBuy(context(), "10001", "G1", ADDR))
				.getOrderMap();
		OrderSuccessActivityForGroupBuy done = start(OrderSuccessActivityForGroupBuy.class,
				new Intent(context(), OrderSuccessActivityForGroupBuy.class).putExtra("data", bean));
		assertEquals("￥73.00", ((TextView) done.findViewById(R.id.tv_money)).getText().toString());
		done.findViewById(R.id.bt_go).performClick();
		pay(nextStarted(done));
		assertTrue(new String(PostingWebView.body, StandardCharsets.UTF_8).contains("&orderno=" + bean.getOrder_id() + "&"));
	}

	@Test
	public void storeWithoutPayAccountOrPaidOrderIsNotSentToTheGateway() {
		login("buyer", "buyer123");
		String id = checkout("1007");
		// Product 1007's store raises a dialog instead of a post, and the dialog's positive button
		// closes the web screen.
		WebActivity web = pay(new Intent(context(), WebActivity.class).putExtra("from", "goToBalance").putExtra("orderId", id));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(web::isFinishing);

		String paid = checkout("1002");
		mall.OrderRoutes.markPaid(server.data(), paid);
		// A paid order is refused with a toast, and since pay cleared url, nothing was posted.
		web = pay(new Intent(context(), WebActivity.class).putExtra("from", "goToBalance").putExtra("orderId", paid));
		assertEquals("支付失败", toast());
		assertEquals(null, PostingWebView.url);
	}

	private static void back(WebActivity web) {
		// Both halves of the back key, down then up.
		web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		waitFor(() -> true);
	}

	@Test
	public void webPageShowsTheUrlAndBackGoesBackFirst() {
		String url = "http://www.shop-portal.example/themes/default/fg/user/mUserRegProtocol.ftl";
		WebActivity web = start(WebActivity.class,
				new Intent(context(), WebActivity.class).putExtra("url", url).putExtra("title", "注册协议"));
		WebView view = web.findViewById(R.id.web_view);
		assertEquals(url, shadowOf(view).getLastLoadedUrl());
		assertEquals("注册协议", ((TextView) web.findViewById(R.id.tv_top_title)).getText().toString());
		// With history to go back to, back calls goBack once and the screen stays open; without
		// history, back finishes the activity.
		shadowOf(view).setCanGoBack(true);
		back(web);
		assertEquals(1, shadowOf(view).getGoBackInvocations());
		assertFalse(web.isFinishing());
		shadowOf(view).setCanGoBack(false);
		back(web);
		assertTrue(web.isFinishing());
	}
}
