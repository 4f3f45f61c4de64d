/*
 * Drives the screens that list a store's own asks, the quotes it received and sent, and the two
 * ask-detail screens through the shared login, start and list helpers, then checks both what is
 * shown and what the server reports. Each test logs in first, because the screens load their data
 * for the logged-in account. The asks, quotes and page loads run through real requests, so every
 * list assertion first waits for a row count. The helpers below create or read server data
 * directly, bypassing the screens, to set up a case or to check one.
 */
package com.garrovia.sdmail.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.garrovia.sdmail.R;
import com.garrovia.sdmail.activity.AskDetailForNeedInfoActivity;
import com.garrovia.sdmail.activity.AskDetailForOfferInfoActivity;
import com.garrovia.sdmail.activity.AskPriceForNeedActivity;
import com.garrovia.sdmail.activity.OfferPriceForNeedActivity;
import com.garrovia.sdmail.activity.OfferPriceForOfferActivity;
import com.garrovia.sdmail.model.AskListBean;
import com.garrovia.sdmail.util.Constants;
import com.garrovia.sdmail.util.NetUtil;
import com.garrovia.sdmail.util.ParserJson;

import org.junit.Test;

/** My asks and their quotes, the quotes received and sent, and the ask's detail (issue 9). */
public class AskListsTest extends SocialTest {

	/**
	 * Reads the first page of the given user's own asks straight from the server and picks one by
	 * position, so tests can check a status or pass a real bean as an intent extra.
	 */
	private static AskListBean myAsk(String user, int index) {
		return ParserJson.ask_list(NetUtil.getAskForNeedList(context(), user, 14, 1)).getAskpriceList().get(index);
	}

	/**
	 * Creates an ask on the server for the given user, with fixed contact, category and count
	 * fields. Only the title varies, so tests can tell the asks apart by it.
	 */
	private static void ask(String user, String title) {
		NetUtil.commitAskTableInfo(context(), user, "13800000009", "联系人", title, "2", "耳机", "5", "", "");
	}

	/**
	 * Puts a quote from the given user on the ask with the given id. The asker's id is passed too,
	 * and the price is kept as text, so it reaches the list exactly as typed.
	 */
	private static void quote(String user, String askId, String asker, String price) {
		NetUtil.commitOfferTableInfo(context(), user, askId, asker, "赵六", "13900000001", price, "现货");
	}

	@Test
	public void myAsksCloseAfterConfirmAndOpenTheirDetail() {
		login("both", "both123");
		AskPriceForNeedActivity a = start(AskPriceForNeedActivity.class);
		ListView xlv = a.findViewById(R.id.xlv);
		// This list is indexed from 1 by the row helper, as the checks on rows 1 to 15 of a 15-row
		// list in the next test show.
		waitFor(() -> rows(xlv) == 1);
		View row = row(xlv, 1);
		assertEquals("采购苹果", text(row, R.id.tv_title));
		assertEquals("红富士苹果 × 200", text(row, R.id.tv_product));
		row.findViewById(R.id.bt_action).performClick();
		confirm();
		waitToast("关闭成功");
		assertEquals("已关闭", text(row(xlv, 1), R.id.tv_state));
		assertEquals(View.GONE, row(xlv, 1).findViewById(R.id.bt_action).getVisibility());
		// Confirming the close must also reach the server, not only hide the button, so the ask's
		// status is read back from the server after the toast.
		assertEquals("1", myAsk("10003", 0).getStatus());

		clickRow(xlv, 1);
		Intent next = nextStarted(a);
		assertEquals(AskDetailForNeedInfoActivity.class.getName(), next.getComponent().getClassName());
		// The need-side detail screen receives the whole ask bean as a serialized extra, not just
		// its id, unlike the quote-side detail screen further down.
		assertEquals("1", ((AskListBean) next.getSerializableExtra("data")).getId());
	}

	@Test
	public void loadingMoreOfMyAsksAppendsTheNextPage() {
		// Fourteen new asks plus the one already seeded make 15, one more than the 14-row page, so
		// the first load fills the page and a second load adds the last row.
		for (int i = 0; i < 14; i++) {
			ask("10003", "询价" + i);
		}
		login("both", "both123");
		AskPriceForNeedActivity a = start(AskPriceForNeedActivity.class);
		ListView xlv = a.findViewById(R.id.xlv);
		waitFor(() -> rows(xlv) == 14);
		// The footer stays while a full page of 14 came back, and it goes once the second load
		// brings only one row.
		assertTrue(footerShown(xlv));
		loadMore(xlv);
		waitFor(() -> rows(xlv) == 15);
		assertEquals("采购苹果", text(row(xlv, 15), R.id.tv_title));
		assertFalse(footerShown(xlv));
	}

	@Test
	public void askDetailShowsTheAskAndPagesItsQuotes() {
		// Adds a quote from account 10002 on ask 1, so the detail list has exactly one row, its
		// price shown with a currency sign in front.
		quote("10002", "1", "10003", "95.5");
		login("both", "both123");
		Intent intent = new Intent(context(), AskDetailForNeedInfoActivity.class).putExtra("data", myAsk("10003", 0));
		AskDetailForNeedInfoActivity a = start(AskDetailForNeedInfoActivity.class, intent);
		assertEquals("采购苹果", text(a.getWindow().getDecorView(), R.id.tv_title));
		assertEquals("王经理", text(a.getWindow().getDecorView(), R.id.tv_connection_person));
		assertEquals("数码之家", text(a.getWindow().getDecorView(), R.id.tv_store_name));
		ListView xlv = a.findViewById(R.id.xlv);
		waitFor(() -> rows(xlv) == 1);
		assertEquals("￥95.5", text(row(xlv, 1), R.id.tv_reply_price));
		assertEquals("赵六", text(row(xlv, 1), R.id.tv_reply_connection_person));
		// With a single quote there is no second page, so loading more only shows the toast and
		// the row count stays 1.
		loadMore(xlv);
		waitToast("没有更多了...");
		assertEquals(1, rows(xlv));
	}

	@Test
	public void anAskOfAnotherStoreIsRefused() {
		login("both", "both123");
		// Passes an ask owned by another account while logged in as this one. The screen must fall
		// back to its retry hint with the connect-error text instead of showing the ask.
		Intent intent = new Intent(context(), AskDetailForNeedInfoActivity.class).putExtra("data", myAsk("10002", 0));
		AskDetailForNeedInfoActivity a = start(AskDetailForNeedInfoActivity.class, intent);
		waitFor(() -> a.findViewById(R.id.hint_retry).getVisibility() == View.VISIBLE);
		assertEquals(Constants.connect_error, text(a.getWindow().getDecorView(), R.id.hint_text));
	}

	@Test
	public void quotesReceivedAndSentLoadPageAfterPage() {
		// Makes 28 asks by 10002 and one quote on each from 10003, priced "1" followed by the
		// index: index 0 gives "10" and index 27 gives "127".
		for (int i = 0; i < 28; i++) {
			ask("10002", "询价" + i);
		}
		for (int i = 0; i < 28; i++) {
			quote("10003", String.valueOf(100 + i), "10002", "1" + i);
		}
		login("seller", "seller123");
		OfferPriceForNeedActivity a = start(OfferPriceForNeedActivity.class);
		ListView xlv = a.findViewById(R.id.xlv);
		waitFor(() -> rows(xlv) == 14);
		// Newest first: the ask with index 27 heads the list, and its quote priced "127" shows as
		// ￥127. This ties quote 27 to ask 27.
		assertEquals("询价27", text(row(xlv, 1), R.id.tv_title));
		assertEquals("￥127", text(row(xlv, 1), R.id.tv_price));
		assertEquals("赵六  13900000001", text(row(xlv, 1), R.id.tv_store_name));
		loadMore(xlv);
		waitFor(() -> rows(xlv) == 28);
		// 28 rows are two full pages, so the footer remains. The third load brings only the seeded
		// quote, making 29 rows, and the footer goes.
		assertTrue(footerShown(xlv));
		loadMore(xlv);
		waitFor(() -> rows(xlv) == 29);
		assertEquals("采购蓝牙耳机", text(row(xlv, 29), R.id.tv_title));
		assertFalse(footerShown(xlv));

		// The same 28 quotes seen from the sender's side, plus one seeded sent quote, page out the
		// same way: 14, 28, then 29.
		login("both", "both123");
		ListView sent = start(OfferPriceForOfferActivity.class).findViewById(R.id.xlv);
		waitFor(() -> rows(sent) == 14);
		loadMore(sent);
		waitFor(() -> rows(sent) == 28);
		assertTrue(footerShown(sent));
		loadMore(sent);
		waitFor(() -> rows(sent) == 29);
		assertFalse(footerShown(sent));
	}

	@Test
	public void aQuoteISentOpensItsAsk() {
		login("both", "both123");
		OfferPriceForOfferActivity a = start(OfferPriceForOfferActivity.class);
		ListView xlv = a.findViewById(R.id.xlv);
		waitFor(() -> rows(xlv) == 1);
		// The sent-quote row shows the price with two decimals as stored, and the asker's store
		// name and phone joined by two spaces.
		assertEquals("￥180.00", text(row(xlv, 1), R.id.tv_price));
		assertEquals("鲜果小铺  13800000002", text(row(xlv, 1), R.id.tv_store_name));
		clickRow(xlv, 1);
		Intent next = nextStarted(a);
		assertEquals(AskDetailForOfferInfoActivity.class.getName(), next.getComponent().getClassName());
		// Here the next screen gets only the ask id as a string extra, and the detail screen then
		// loads the ask by that id.
		assertEquals("2", next.getStringExtra("id"));
	}

	@Test
	public void askDetailForTheQuoterShowsTheAskAndMyQuote() {
		login("both", "both123");
		AskDetailForOfferInfoActivity a = start(AskDetailForOfferInfoActivity.class,
				new Intent(context(), AskDetailForOfferInfoActivity.class).putExtra("id", "2"));
		View v = a.getWindow().getDecorView();
		// The quoter's detail loads over the network, so the test waits for the reply contact to
		// appear before reading the other fields. The reply price here has no currency sign,
		// unlike the list row.
		waitFor(() -> "李四".equals(text(v, R.id.tv_reply_connection_person)));
		assertEquals("采购蓝牙耳机", text(v, R.id.tv_title));
		assertEquals("鲜果小铺", text(v, R.id.tv_store_name));
		assertEquals("张老板", text(v, R.id.tv_connection_person));
		assertEquals("180.00", text(v, R.id.tv_reply_price));
		assertEquals("含税", text(v, R.id.tv_reply_remark));
	}
}
