/*
 * Tests MainActivity's home tab against the test server: the banner, the floors built into
 * ll_all_floor_container, the shortcut buttons and pull to refresh. Each click is checked through
 * the intent that nextStarted returns. The remaining tests cover what should not duplicate or
 * leak: switching tabs while home loads, a refresh that fails after server.stop, leaving during
 * the load while holding the data's monitor, and recreating the activity.
 */
package com.garrovia.sdmail.shopping;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrovia.sdmail.MallTest;
import com.garrovia.sdmail.R;
import com.garrovia.sdmail.activity.MainActivity;
import com.garrovia.sdmail.util.Constants;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class HomeTest extends MallTest {

	/**
	 * Clicks the view and returns the short class name of the activity it started.
	 */
	private static String started(MainActivity main, int id) {
		main.findViewById(id).performClick();
		return nextStarted(main).getComponent().getShortClassName();
	}

	@Test
	public void homeShowsBannerFloorsAndShortcutsAndOpensWhatTheyLinkTo() {
		MainActivity main = start(MainActivity.class);
		ViewGroup floors = main.findViewById(R.id.ll_all_floor_container);
		// The home data yields three floors; the banner indicator likewise holds three dots, one
		// per page.
		waitFor(() -> floors.getChildCount() == 3);
		ViewPager banner = main.findViewById(R.id.main_viewpager);
		assertEquals(3, ((ViewGroup) main.findViewById(R.id.main_viewpager_index)).getChildCount());
		assertEquals("新鲜水果", ((TextView) main.findViewById(R.id.tv_title_floor_one)).getText().toString());
		assertEquals("新品上市", ((TextView) main.findViewById(R.id.tv2_floor_one_for_second)).getText().toString());

		// Banner pages: a category, a product and a store link.
		page(banner, 0).performClick();
		assertEquals("11", nextStarted(main).getStringExtra(Constants.categrayId));
		page(banner, 1).performClick();
		assertEquals("1004", nextStarted(main).getStringExtra("productId"));
		// Position 5 still gives the store page, so the banner adapter's positions run past its
		// three pages.
		page(banner, 5).performClick();
		assertEquals("S000000002", nextStarted(main).getStringExtra("storeId"));

		// Floor-one slot 2 opens its category; a floor title opens its category under the floor's name.
		main.findViewById(R.id.rl2_floor_one).performClick();
		assertEquals("21", nextStarted(main).getStringExtra(Constants.categrayId));
		// Child 1 is the second floor, whose title and first product are checked next.
		View floor = floors.getChildAt(1);
		floor.findViewById(R.id.ll_title_floor).performClick();
		Intent i = nextStarted(main);
		assertEquals("数码家电", i.getStringExtra("title"));
		assertEquals("2", i.getStringExtra(Constants.categrayId));
		// Floor products: linkType 0 opens the product (best seller first), any other the store.
		floor.findViewById(R.id.iv1_floor).performClick();
		assertEquals("1005", nextStarted(main).getStringExtra("productId"));
		floors.getChildAt(2).findViewById(R.id.iv1_floor).performClick();
		assertEquals("S000000003", nextStarted(main).getStringExtra("storeId"));

		assertEquals(".activity.GroupBuyActivity", started(main, R.id.ll_index1));
		assertEquals(".activity.HighQualityStoreActivity", started(main, R.id.ll_index2));
		// The third shortcut is checked by its "from" extra, not by its target class.
		main.findViewById(R.id.ll_index3).performClick();
		assertEquals("hotSale", nextStarted(main).getStringExtra("from"));
		assertEquals(".activity.PromotionActivity", started(main, R.id.ll_index4));
		assertEquals(".activity.CategoryActivity", started(main, R.id.bt_top_left));
		assertEquals(".activity.SearchAutoActivity", started(main, R.id.bt_top_title));
		assertEquals(".activity.MsgBoxActivity", started(main, R.id.bt_top_right));

		// Pull to refresh reloads without doubling anything.
		PullToRefreshScrollView ptr = main.findViewById(R.id.pull_refresh_scrollview);
		pull(ptr);
		// The refresh state is already on after the drag, before any reply.
		assertEquals(true, ptr.isRefreshing());
		waitFor(() -> !ptr.isRefreshing());
		// After the reload the floor and dot counts must still be 3, not 6.
		waitFor(() -> floors.getChildCount() == 3);
		assertEquals(3, ((ViewGroup) main.findViewById(R.id.main_viewpager_index)).getChildCount());
	}

	@Test
	public void homeLeftWhileLoadingAndShownAgainKeepsItsBannerAndFloors() {
		login("buyer", "buyer123");
		MainActivity main = start(MainActivity.class);
		// Idling after each tab click lets the tab switch finish before the next one, while home's
		// load is still in progress.
		for (int tab : new int[] { R.id.tab_more, R.id.tab_index, R.id.tab_cart, R.id.tab_index }) {
			main.findViewById(tab).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		ViewGroup floors = main.findViewById(R.id.ll_all_floor_container);
		waitFor(() -> floors.getChildCount() == 3);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // past the banner's next advance
		// Going back to home must not add a second set of floors.
		assertEquals(3, floors.getChildCount());
	}

	@Test
	public void aFailedRefreshLeavesNoOldBannerPages() {
		MainActivity main = start(MainActivity.class);
		ViewGroup floors = main.findViewById(R.id.ll_all_floor_container);
		waitFor(() -> floors.getChildCount() == 3);
		// Stopping the server makes the refresh fail.
		server.stop();
		PullToRefreshScrollView ptr = main.findViewById(R.id.pull_refresh_scrollview);
		pull(ptr);
		waitFor(() -> !ptr.isRefreshing());
		// The failed refresh must clear the banner's old pages and not keep the earlier load's
		// pages.
		assertEquals(0, ((ViewGroup) main.findViewById(R.id.main_viewpager)).getChildCount());
	}

	@Test
	public void leavingHomeWhileItLoadsEndsQuietly() {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class);
		synchronized (server.data()) { // the home page's requests wait at the server while the user leaves
			c.setup();
			c.pause().stop().destroy();
		}
		waitForTasks();
		assertEquals(List.of(), crashes);
	}

	@Test
	public void aTurnedHomeScreenStillShowsOneTab() {
		login("buyer", "buyer123");
		// recreate() stands in for a turned screen. fl_content must hold one child both after
		// recreation and after the next tab switch, so no stale tab stays attached.
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		c.get().findViewById(R.id.tab_more).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		MainActivity main = c.recreate().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ((ViewGroup) main.findViewById(R.id.fl_content)).getChildCount());
		main.findViewById(R.id.tab_cart).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ((ViewGroup) main.findViewById(R.id.fl_content)).getChildCount());
	}

	private static void pull(View v) {
		// A press at y 10 and moves down to y 2000 at 10 ms steps drag far past the pull
		// threshold. The release at 50 ms, at the last position, starts the refresh.
		int[] ys = { 10, 40, 60, 80, 2000 };
		for (int k = 0; k < ys.length; k++) {
			int action = k == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			v.dispatchTouchEvent(MotionEvent.obtain(0, k * 10, action, 100, ys[k], 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 100, 2000, 0));
	}

	private static View page(ViewPager pager, int position) {
		// Returns whatever object the adapter creates for the position; for this banner it is the
		// page View the test clicks.
		return (View) pager.getAdapter().instantiateItem(pager, position);
	}
}
