/*
 * Checks browsing and search against the seeded catalogue: the category lists, the search screen
 * with its per-user history, the product and store result lists with their sort tabs, and the
 * empty and failed replies. rows reads the adapter's items by type, so entries that are neither a
 * ProductItem nor a StoreItemBean drop out, including header and footer entries. hint returns the
 * placeholder text only while the progress layout is visible, and null otherwise.
 */
package com.garrovia.sdmail.shopping;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garrovia.sdmail.MallTest;
import com.garrovia.sdmail.R;
import com.garrovia.sdmail.activity.CategoryActivity;
import com.garrovia.sdmail.activity.CategoryActivityNoUsed;
import com.garrovia.sdmail.activity.ProductCategaryListActivity;
import com.garrovia.sdmail.activity.SearchAutoActivity;
import com.garrovia.sdmail.activity.StoreCategaryListActivity;
import com.garrovia.sdmail.model.ProductItem;
import com.garrovia.sdmail.model.StoreItemBean;
import com.garrovia.sdmail.util.Constants;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class BrowseTest extends MallTest {

	/** The ids (products) or names (stores) of the rows a search list shows, in order. */
	static List<String> rows(ListView lv) {
		List<String> out = new ArrayList<>();
		// Walks every adapter position, headers included, keeping only product ids and store
		// names.
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			Object o = lv.getAdapter().getItem(i);
			if (o instanceof ProductItem) {
				out.add(((ProductItem) o).getId());
			} else if (o instanceof StoreItemBean) {
				out.add(((StoreItemBean) o).getStore_name());
			}
		}
		return out;
	}

	static String hint(Activity a) {
		// Null while the layout is hidden, so a check written as constant.equals(hint(a)) simply
		// stays false until the text shows.
		return a.findViewById(R.id.progress_layout).getVisibility() == View.VISIBLE
				? ((TextView) a.findViewById(R.id.hint_text)).getText().toString() : null;
	}

	@Test
	public void categoriesOpenTheProductListOfAChild() {
		CategoryActivity a = start(CategoryActivity.class);
		ListView left = a.findViewById(R.id.list), right = a.findViewById(R.id.list1);
		// Three top categories on the left; picking item 1 loads its two children on the right.
		waitFor(() -> left.getCount() == 3);
		shadowOf(left).performItemClick(1);
		waitFor(() -> right.getCount() == 2);
		assertEquals(View.VISIBLE, a.findViewById(R.id.layout_right).getVisibility());
		// The second child starts the product list with category id "22" and its title.
		shadowOf(right).performItemClick(1);
		Intent i = nextStarted(a);
		assertEquals("22", i.getStringExtra(Constants.categrayId));
		assertEquals("耳机音箱", i.getStringExtra("title"));
	}

	@Test
	public void theCascadingMenuListsTheTopCategories() {
		CategoryActivityNoUsed a = start(CategoryActivityNoUsed.class);
		ViewGroup liner = a.findViewById(R.id.liner);
		// The menu is the first child of the single view that liner gains once the categories
		// arrive.
		waitFor(() -> liner.getChildCount() == 1);
		ListView menu = (ListView) ((ViewGroup) liner.getChildAt(0)).getChildAt(0);
		assertEquals(3, menu.getCount());
		shadowOf(menu).performItemClick(1);
		assertEquals("数码家电", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void searchKeepsAHistoryPerUserAndTypeAndOpensTheRightList() {
		login("buyer", "buyer123");
		SearchAutoActivity a = start(SearchAutoActivity.class);
		EditText et = a.findViewById(R.id.et_search);
		// An empty search is refused with a toast.
		a.findViewById(R.id.bt_search).performClick();
		assertEquals("请输入搜索内容！", ShadowToast.getTextOfLatestToast());
		// Searching 苹果 twice stores it only once, in its first place, so the history reads
		// "苹果,耳机," with a trailing comma.
		for (String key : new String[] { "苹果", "耳机", "苹果" }) {
			et.setText(key);
			a.findViewById(R.id.bt_search).performClick();
		}
		Intent i = null;
		// Pops every started activity, so i ends on the last search. If none was started, i stays
		// null and the next line throws.
		for (Intent next; (next = shadowOf(a).getNextStartedActivity()) != null;) {
			i = next;
		}
		assertEquals(ProductCategaryListActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("product", i.getStringExtra("searchType"));
		// The preferences file name starts with the user id, and the key names the search type.
		assertEquals("苹果,耳机,", a.getSharedPreferences("10001search_history", 0).getString("search_history_product", ""));
		et.setText("耳");
		// Typing 耳 matches one history entry; the adapter holds one entry more than its matches.
		assertEquals(1, ((ListView) a.findViewById(R.id.lv_auto)).getAdapter().getCount() - 1);

		// 店铺 from the type dropdown: a separate history, and the store list.
		a.findViewById(R.id.tv_seach_type).performClick();
		// Item 1 of the type popup switches to store search, which keeps its own history key and
		// opens the store list.
		PopupWindow pop = shadowOf(a.getApplication()).getLatestPopupWindow();
		shadowOf((ListView) pop.getContentView()).performItemClick(1);
		et.setText("家");
		a.findViewById(R.id.bt_search).performClick();
		i = nextStarted(a);
		assertEquals(StoreCategaryListActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("家", i.getStringExtra("keyword"));
		assertEquals("家,", a.getSharedPreferences("10001search_history", 0).getString("search_history_store", ""));
	}

	@Test
	public void productListSortsAndOpensAProduct() {
		Intent in = new Intent(context(), ProductCategaryListActivity.class).putExtra("title", "食品生鲜")
				.putExtra(Constants.categrayId, "1").putExtra("searchType", "product");
		ProductCategaryListActivity a = start(ProductCategaryListActivity.class, in);
		ListView lv = a.findViewById(R.id.xlv_main_search_list);
		waitFor(() -> rows(lv).size() == 3);
		assertEquals(List.of("1003", "1002", "1001"), rows(lv)); // newest first
		a.findViewById(R.id.ll_main_search_tab2).performClick();
		waitFor(() -> rows(lv).equals(List.of("1001", "1002", "1003"))); // by sales
		a.findViewById(R.id.ll_main_search_tab3).performClick();
		waitFor(() -> rows(lv).equals(List.of("1002", "1001", "1003"))); // price, low first
		// tab3 toggles on each press, so the second press reverses the previous price order.
		a.findViewById(R.id.ll_main_search_tab3).performClick();
		waitFor(() -> rows(lv).equals(List.of("1003", "1001", "1002"))); // price, high first
		// Position 1 opens 1003, the first product, so the list has one entry before its rows.
		shadowOf(lv).performItemClick(1);
		assertEquals("1003", nextStarted(a).getStringExtra("productId"));
	}

	@Test
	public void keywordAndHotSaleListsAndTheirEmptyAndFailedReplies() {
		Intent in = new Intent(context(), ProductCategaryListActivity.class).putExtra("keyword", "耳机")
				.putExtra("searchType", "product");
		ProductCategaryListActivity a = start(ProductCategaryListActivity.class, in);
		ListView lv = a.findViewById(R.id.xlv_main_search_list);
		// The keyword search matches only 1005.
		waitFor(() -> rows(lv).equals(List.of("1005")));

		in = new Intent(context(), ProductCategaryListActivity.class).putExtra("from", "hotSale")
				.putExtra("title", "热销专区").putExtra("searchType", "product");
		a = start(ProductCategaryListActivity.class, in);
		ListView hot = a.findViewById(R.id.xlv_main_search_list);
		// The hot-sale list has eight rows and hides the ll_type bar.
		waitFor(() -> rows(hot).size() == 8);
		assertEquals(List.of("1001", "1005", "1002"), rows(hot).subList(0, 3));
		assertEquals(View.GONE, a.findViewById(R.id.ll_type).getVisibility());

		in = new Intent(context(), ProductCategaryListActivity.class).putExtra("keyword", "没有这个")
				.putExtra("searchType", "product");
		Activity none = start(ProductCategaryListActivity.class, in);
		// A keyword with no match shows the "暂无数据" placeholder.
		waitFor(() -> "暂无数据".equals(hint(none)));

		// With the server stopped, the same search fails and the placeholder shows
		// Constants.connect_error instead.
		server.stop();
		Activity failed = start(ProductCategaryListActivity.class, in);
		waitFor(() -> Constants.connect_error.equals(hint(failed)));
	}

	@Test
	public void storeSearchFollowsTheSortTabsAndOpensAStore() {
		Intent in = new Intent(context(), StoreCategaryListActivity.class).putExtra("keyword", "家")
				.putExtra("searchType", "store");
		StoreCategaryListActivity a = start(StoreCategaryListActivity.class, in);
		ListView lv = a.findViewById(R.id.xlv_main_search_list);
		waitFor(() -> rows(lv).size() == 2);
		// Store rows are store names, and two stores match 家.
		assertEquals(List.of("数码之家", "家居生活馆"), rows(lv));
		a.findViewById(R.id.ll_main_search_tab3).performClick();
		waitFor(() -> rows(lv).equals(List.of("家居生活馆", "数码之家"))); // lowest price first
		a.findViewById(R.id.ll_main_search_tab3).performClick();
		waitFor(() -> rows(lv).equals(List.of("数码之家", "家居生活馆"))); // highest price first
		// Position 2 is the second store after the leading entry, 家居生活馆, whose id is S000000003.
		shadowOf(lv).performItemClick(2);
		assertEquals("S000000003", nextStarted(a).getStringExtra("storeId"));
	}
}
