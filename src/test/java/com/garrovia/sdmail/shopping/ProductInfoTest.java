/*
 * Tests ProductInfoActivity against the test server: the fields shown, links to the web, store and
 * cart screens, and the spec popup that sets price and stock before adding to the cart. Also
 * covered are buy-now's result back to the cart tab, the favourite toggle with sharing, and the
 * unknown-product and failed-reply cases. product opens the screen by the productId extra and
 * loaded waits until the name arrives. The static helpers text, click and toast are shared with
 * the other shopping tests.
 */
package com.garrovia.sdmail.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrovia.sdmail.MallTest;
import com.garrovia.sdmail.R;
import com.garrovia.sdmail.activity.ProductInfoActivity;
import com.garrovia.sdmail.util.Constants;
import com.garrovia.sdmail.util.SharedUtil;

import java.util.Map;

import mall.ShoppingRoutes;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ProductInfoTest extends MallTest {

	/**
	 * Returns at once, before the product reply arrives; use loaded when the fields are needed.
	 */
	static ProductInfoActivity product(String id) {
		ProductInfoActivity a = start(ProductInfoActivity.class,
				new Intent(context(), ProductInfoActivity.class).putExtra("productId", id));
		return a;
	}

	static ProductInfoActivity loaded(String id) {
		ProductInfoActivity a = product(id);
		// The name field is empty until the reply is shown, so a non-empty name marks the screen
		// as loaded.
		waitFor(() -> text(a, R.id.tv_ls_price_name).length() > 0);
		return a;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Returns the short class name of the activity the click started, for links checked by target
	 * only.
	 */
	static String click(Activity a, int id) {
		a.findViewById(id).performClick();
		return nextStarted(a).getComponent().getShortClassName();
	}

	static void toast(String text) {
		// Polls until the newest toast has this text, for toasts that follow a server reply.
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void detailShowsTheProductAndLeadsToItsStorePageAndCart() {
		ProductInfoActivity a = loaded("1004");
		assertEquals("智能手机X1", text(a, R.id.tv_ls_price_name));
		assertEquals("￥1999.0", text(a, R.id.tv_sq_price_content));
		assertEquals("￥2499.0", text(a, R.id.tv_ls_price_content));
		assertEquals("数码之家", text(a, R.id.tv_store_name));
		assertEquals("4.6分", text(a, R.id.tv_score));
		assertEquals("打折促销", text(a, R.id.tv_promotion1));
		assertEquals("限时抢购", text(a, R.id.tv_promotion2));
		// Product 1004 has two promotions, so the third label is hidden.
		assertEquals(View.GONE, a.findViewById(R.id.tv_promotion3).getVisibility());
		assertEquals(3, ((ViewGroup) a.findViewById(R.id.main_viewpager_index)).getChildCount());

		a.findViewById(R.id.tv_info).performClick();
		Intent web = nextStarted(a);
		assertEquals("http://www.shop-portal.example/productinfo.html?product_id=1004", web.getStringExtra("url"));
		assertEquals(".activity.WebActivity", web.getComponent().getShortClassName());
		a.findViewById(R.id.ll_inter).performClick();
		assertEquals("S000000002", nextStarted(a).getStringExtra("storeId"));
		a.findViewById(R.id.bt_top_right).performClick();
		// The cart button opens MainActivity with userloginflag 2, the cart tab.
		assertEquals(2, nextStarted(a).getIntExtra("userloginflag", 0));
		// Logged out: adding opens the login screen.
		assertEquals(".activity.LoginActivity", click(a, R.id.bt_add_cart));
	}

	@Test
	public void theChosenSpecSetsPriceAndStockAndGoesIntoTheCart() {
		login("buyer", "buyer123");
		ProductInfoActivity a = loaded("1004");
		// Product 1004 has specs, so adding before choosing one is refused at once.
		a.findViewById(R.id.bt_add_cart).performClick();
		assertEquals("请选择商品规格", ShadowToast.getTextOfLatestToast());

		a.findViewById(R.id.tv_feilei).performClick();
		View pop = shadowOf(a.getApplication()).getLatestPopupWindow().getContentView();
		ViewGroup modes = pop.findViewById(R.id.ll_mode);
		TextView price = pop.findViewById(R.id.tv_price), left = pop.findViewById(R.id.tv_left);
		assertEquals("￥1999.0", price.getText().toString());
		((ViewGroup) modes.getChildAt(1).findViewById(R.id.ll_item)).getChildAt(1).performClick(); // 白色
		((ViewGroup) modes.getChildAt(2).findViewById(R.id.ll_item)).getChildAt(1).performClick(); // 128G
		// Choosing both values of the spec sets the variant's own price and stock in the popup.
		assertEquals("￥2299.0", price.getText().toString());
		assertEquals("库存：5", left.getText().toString());
		pop.findViewById(R.id.bt_add_cart).performClick();
		toast("加入购物车成功");
		Map<String, Object> line = ShoppingRoutes.line(server.data(), "10001", "1004");
		assertEquals("白色", line.get("specValue1"));
		assertEquals("128G", line.get("specValue2"));
		assertEquals(1, line.get("count"));
	}

	@Test
	public void buyNowReturnsToTheCartTabAndStockLimitsTheCart() {
		login("buyer", "buyer123");
		ProductInfoActivity a = loaded("1006"); // no specs, 2 in stock
		a.findViewById(R.id.bt_add_cart).performClick();
		toast("加入购物车成功");
		// Buy now adds one more unit, bringing the line to 2. It then finishes with code 300 and
		// tab_index 2, which MainActivity uses to show the cart.
		a.findViewById(R.id.bt_buy).performClick();
		waitFor(a::isFinishing);
		assertEquals(300, shadowOf(a).getResultCode());
		assertEquals(2, shadowOf(a).getResultIntent().getIntExtra("tab_index", 0));
		assertEquals(2, ShoppingRoutes.line(server.data(), "10001", "1006").get("count"));

		// With both units already in the cart, a third add is refused and the screen stays open.
		a = loaded("1006");
		a.findViewById(R.id.bt_add_cart).performClick();
		toast("库存不足");
		assertFalse(a.isFinishing());
	}

	@Test
	public void favouriteToggleAndShare() {
		login("buyer", "buyer123");
		ProductInfoActivity a = loaded("1001");
		// The map is the server's live favourites, so later checks see each toggle.
		Map<String, String> favs = ShoppingRoutes.favProducts(server.data(), "10001");
		a.findViewById(R.id.bt_collect).performClick();
		toast("收藏成功");
		assertTrue(favs.containsKey("1001"));
		// Reopening reads the favourite state from the server, so the next press removes the
		// favourite.
		a = loaded("1001"); // opens as a favourite now
		a.findViewById(R.id.bt_collect).performClick();
		toast("取消收藏成功");
		assertFalse(favs.containsKey("1001"));

		// Before any share target is set, the share button opens the settings screen; once
		// SharedUtil.setWeixinFriends is true, it opens a chooser around a text send intent.
		assertEquals(".activity.ShareSettingActivity", click(a, R.id.bt_share));
		SharedUtil.setWeixinFriends(a, true);
		a.findViewById(R.id.bt_share).performClick();
		Intent chooser = nextStarted(a);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("红富士苹果 http://www.shop-portal.example/p_1001.html", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void unknownProductClosesAndAFailedReplyOffersARetry() {
		// The server refuses product 9999; the dialog's positive button closes the screen.
		ProductInfoActivity a = product("9999");
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("对不起，您暂无权限购买此商品", shadowOf(d).getMessage().toString());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(a::isFinishing);

		// With the server stopped, the load fails and shows the connect-error hint with a visible
		// retry.
		server.stop();
		ProductInfoActivity failed = product("1001");
		waitFor(() -> Constants.connect_error.equals(text(failed, R.id.hint_text)));
		assertEquals(View.VISIBLE, failed.findViewById(R.id.hint_retry).getVisibility());
	}
}
