/*
 * Tests the store page, store favourites, the high-quality store list and the promotion list
 * against the test server. rows unwraps the header adapter so that counts and positions cover
 * items only; CartTest and GroupBuyTest reuse it. Favourite tests read the server's live maps from
 * ShoppingRoutes to check that each toggle reached the server. An unknown store shows the server's
 * reason in a dialog and closes.
 */
package com.garrovia.sdmail.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garrovia.sdmail.MallTest;
import com.garrovia.sdmail.R;
import com.garrovia.sdmail.activity.HighQualityStoreActivity;
import com.garrovia.sdmail.activity.PromotionActivity;
import com.garrovia.sdmail.activity.StoreActivity2;

import java.util.Map;

import mall.ShoppingRoutes;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class StoreTest extends MallTest {

	static ListAdapter rows(ListView lv) {
		// The list views wrap their adapter in a HeaderViewListAdapter, so the count here leaves
		// out header and footer views.
		return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
	}

	private static StoreActivity2 store(String id) {
		return start(StoreActivity2.class, new Intent(context(), StoreActivity2.class).putExtra("storeId", id));
	}

	@Test
	public void storePageShowsItsCategoryTabsAndProducts() {
		StoreActivity2 a = store("S000000002");
		ViewPager pager = a.findViewById(R.id.pager);
		// The pager gets its adapter only after the store reply, so the test waits for it.
		waitFor(() -> pager.getAdapter() != null);
		assertEquals("全部", pager.getAdapter().getPageTitle(0));
		assertEquals("耳机音箱", pager.getAdapter().getPageTitle(2));
		ListView all = pager.getChildAt(0).findViewById(R.id.xlv_order);
		waitFor(() -> rows(all).getCount() == 2); // 3 products, two a row
		ViewGroup row = (ViewGroup) rows(all).getView(0, null, all);
		((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
		assertEquals("1005", nextStarted(a).getStringExtra("productId"));

		// Tab 1 loads its own list; one product fills a single row with only one child.
		pager.setCurrentItem(1);
		ListView phones = ((ViewGroup) pager.getChildAt(1)).findViewById(R.id.xlv_order);
		waitFor(() -> rows(phones).getCount() == 1);
		assertEquals(1, ((ViewGroup) rows(phones).getView(0, null, phones)).getChildCount());
	}

	@Test
	public void favouritingAStoreNeedsALoginAndShowsOnTheServer() {
		// Logged out, the favourite button reads 收藏 and leads to the login screen.
		StoreActivity2 a = store("S000000001");
		TextView fav = a.findViewById(R.id.tv_top_right);
		waitFor(() -> "收藏".equals(fav.getText().toString()));
		fav.performClick();
		assertEquals(".activity.LoginActivity", nextStarted(a).getComponent().getShortClassName());

		login("buyer", "buyer123");
		// A live view of the server's store favourites, so later toggles show up without fetching
		// again.
		Map<String, String> favs = ShoppingRoutes.favStores(server.data(), "10001");
		fav.performClick();
		waitFor(() -> "取消收藏".equals(fav.getText().toString()));
		assertTrue(favs.containsKey("S000000001"));
		fav.performClick();
		waitFor(() -> "收藏".equals(fav.getText().toString()));
		assertFalse(favs.containsKey("S000000001"));
	}

	@Test
	public void anUnknownStoreShowsTheReasonAndCloses() {
		// The server's reason is shown in a dialog, and the positive button finishes the activity.
		StoreActivity2 a = store("S000000009");
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("店铺不存在", shadowOf(d).getMessage().toString());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(a::isFinishing);
	}

	@Test
	public void highQualityStoresWithTheirStarAndPromotions() {
		login("buyer", "buyer123");
		// Marking S000000002 as a favourite beforehand makes its star remove it rather than add
		// it.
		ShoppingRoutes.favStores(server.data(), "10001").put("S000000002", "");
		HighQualityStoreActivity a = start(HighQualityStoreActivity.class);
		ListView lv = a.findViewById(R.id.xlistview);
		waitFor(() -> rows(lv).getCount() == 1);
		// The list's only row is a GridView of stores, whose own adapter gives the store cells.
		GridView grid = (GridView) rows(lv).getView(0, null, lv);
		View first = grid.getAdapter().getView(0, null, grid), second = grid.getAdapter().getView(1, null, grid);
		assertEquals("鲜果小铺", ((TextView) first.findViewById(R.id.tv_store_name)).getText().toString());
		first.findViewById(R.id.rl_collection).performClick();
		waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(ShoppingRoutes.favStores(server.data(), "10001").containsKey("S000000001"));
		second.findViewById(R.id.rl_collection).performClick(); // already a favourite: the star takes it off
		waitFor(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		first.performClick();
		assertEquals("S000000001", nextStarted(a).getStringExtra("storeId"));

		PromotionActivity p = start(PromotionActivity.class);
		ListView promos = p.findViewById(R.id.xlistview);
		waitFor(() -> rows(promos).getCount() == 2); // the 特价 (D) products
		// Position 2 is the second product, because position 0 is the list header.
		shadowOf(promos).performItemClick(2);
		assertEquals("1007", nextStarted(p).getStringExtra("productId"));
	}
}
