/*
 * Tests the group-buy list and detail screens against the test server. The list shows the single
 * group buy G1 and opens its detail by the groupbuy_id extra. The detail fills its name, price,
 * end time and description, and its buy button starts the group-buy order screen with the total
 * and id. An unknown id leaves the no-data hint.
 */
package com.garrovia.sdmail.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garrovia.sdmail.MallTest;
import com.garrovia.sdmail.R;
import com.garrovia.sdmail.activity.GroupBuyActivity;
import com.garrovia.sdmail.activity.GroupBuyDetailActivity;

import org.junit.Test;

public class GroupBuyTest extends MallTest {

	/**
	 * Opens the detail screen for the given group-buy id, the same extra the list passes on a
	 * click.
	 */
	private static GroupBuyDetailActivity detail(String id) {
		return start(GroupBuyDetailActivity.class,
				new Intent(context(), GroupBuyDetailActivity.class).putExtra("groupbuy_id", id));
	}

	@Test
	public void groupBuysListOpensTheDetailWhichStartsItsOrder() {
		GroupBuyActivity list = start(GroupBuyActivity.class);
		ListView lv = list.findViewById(R.id.xlistview);
		waitFor(() -> StoreTest.rows(lv).getCount() == 1);
		// Position 1 is the only item, because position 0 of the list adapter is the header.
		View row = lv.getAdapter().getView(1, null, lv);
		assertEquals("已有12人购买", ((TextView) row.findViewById(R.id.tv_costomer_number)).getText().toString());
		shadowOf(lv).performItemClick(1);
		assertEquals("G1", nextStarted(list).getStringExtra("groupbuy_id"));

		GroupBuyDetailActivity a = detail("G1");
		TextView name = a.findViewById(R.id.tv_name);
		// The fields are filled only after the server replies, so the test waits for the name
		// first.
		waitFor(() -> name.length() > 0);
		assertEquals("坚果礼盒团购", name.getText().toString());
		assertEquals("￥68.00", ((TextView) a.findViewById(R.id.tv_price)).getText().toString());
		assertEquals("结束时间：2030-12-31 23:59:59", ((TextView) a.findViewById(R.id.tv_end_time)).getText().toString());
		assertTrue(((TextView) a.findViewById(R.id.tv_discription)).getText().toString().contains("坚果礼盒，团购价"));
		a.findViewById(R.id.bt_buy).performClick();
		Intent order = nextStarted(a);
		assertEquals(".activity.OrderSaveActivityForGroupBuy", order.getComponent().getShortClassName());
		assertEquals("73.00", order.getStringExtra("totalmoney")); // group price + freight
		assertEquals("G1", order.getStringExtra("groupbuyId"));
	}

	@Test
	public void anUnknownGroupBuyShowsNoData() {
		GroupBuyDetailActivity a = detail("G404");
		// Unlike an unknown product or store, which show a dialog, an unknown group buy only sets
		// the no-data hint.
		waitFor(() -> "暂无数据".equals(((TextView) a.findViewById(R.id.hint_text)).getText().toString()));
	}
}
