/*
 * Drives the business-partner screens under Robolectric: the circle-select, access-setting,
 * customer friend list, feed and system-message detail screens. It checks both what each screen
 * displays and, through direct NetUtil calls parsed by ParserJson, what the server now holds. Each
 * test logs in, starts an activity and waits for its asynchronous load. It then acts through
 * clicks, context menus, popups or simulated activity results. The private helpers read server
 * state (friends, circlesOf), build the select screen's intent (select), and find or tap rows in
 * lists and popups, using the row helpers inherited from SocialTest.
 */
package com.garrovia.sdmail.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.garrovia.sdmail.R;
import com.garrovia.sdmail.activity.BusinessPartnerActivity;
import com.garrovia.sdmail.activity.BusinessPartnerSelectActivity;
import com.garrovia.sdmail.activity.FriendManagerCustomerActivity;
import com.garrovia.sdmail.activity.PermissionSetActivity;
import com.garrovia.sdmail.activity.PermissionSetSelectActivity;
import com.garrovia.sdmail.activity.SocialCommunicationMessageActivity;
import com.garrovia.sdmail.activity.SystemNotificationDetailActivity;
import com.garrovia.sdmail.model.BusinessAreaManagerBeanCopy;
import com.garrovia.sdmail.model.FriendManagerCustomerBean;
import com.garrovia.sdmail.util.Constants;
import com.garrovia.sdmail.util.NetUtil;
import com.garrovia.sdmail.util.ParserJson;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

/** Business partners and their circles, access settings, a customer's friends, the feed (issue 10). */
public class PartnersTest extends SocialTest {

	/**
	 * Reads the friend names straight from the server, with the fixed arguments 1 and 14, so only
	 * what that one request returns is seen.
	 */
	private static List<String> friends(String user) {
		List<String> names = new ArrayList<>();
		for (FriendManagerCustomerBean f : ParserJson.friend_list_customer(NetUtil.getFriendListByCustomer(context(), user, 1, 14))
				.getFriend_list()) {
			names.add(f.getFriend_name());
		}
		return names;
	}

	/** The circles of user that hold friend, by name. */
	private static List<String> circlesOf(String user, String friend) {
		List<String> names = new ArrayList<>();
		for (BusinessAreaManagerBeanCopy c : ParserJson.business_area_list(
				NetUtil.getBusinessAreaList(context(), user, friend, "1", "1")).getCircle_list()) {
			// The server lists every circle of user, and the "1" flag marks those holding friend;
			// order follows the server's list, which the List.of assertions depend on.
			if ("1".equals(c.getCircle_isselect())) {
				names.add(c.getCircle_name());
			}
		}
		return names;
	}

	/**
	 * The tests pass "from" as "2" for an existing partner, "1" together with a friendRequestId
	 * when agreeing to a request, and "3" when coming from the access settings; key and value
	 * carry the partner id.
	 */
	private static Intent select(String from, String key, String value) {
		return new Intent(context(), BusinessPartnerSelectActivity.class).putExtra("from", from).putExtra("tag", "1")
				.putExtra(key, value);
	}

	/** Taps the select screen's row whose circle has this name. */
	private static void toggle(ListView lv, String name) {
		// Positions run from 1 to rows(lv) because row() counts header views, so this assumes
		// exactly one header in front of the data rows.
		for (int i = 1; i <= rows(lv); i++) {
			View row = row(lv, i);
			if (text(row, R.id.tv).equals(name)) {
				// The click goes to the tv view inside the row, so a listener set on that view
				// fires, not the list's item listener.
				row.findViewById(R.id.tv).performClick();
				return;
			}
		}
		// A name found on no row fails the test with the name as message.
		throw new AssertionError(name);
	}

	private static ListView popupList() {
		// Casts the latest popup's content view to ListView, so this only works for popups whose
		// content is a list.
		return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	private static void pickFromPopup(int position) {
		clickRow(popupList(), position);
	}

	@Test
	public void partnersLoadWhenTheirCircleOpensAndCanBeDeleted() {
		login("both", "both123");
		BusinessPartnerActivity a = start(BusinessPartnerActivity.class);
		ExpandableListView elv = a.findViewById(R.id.elv);
		waitFor(() -> elv.getExpandableListAdapter() != null);
		// Group 1's header shows its name and member count, here one member.
		assertEquals(3, elv.getExpandableListAdapter().getGroupCount());
		View group = elv.getExpandableListAdapter().getGroupView(1, false, null, elv);
		assertEquals("核心伙伴(1)", ((TextView) group).getText().toString());
		// Clicking group 1 expands it and starts loading its members, so the wait needs the child
		// count to reach exactly one.
		elv.performItemClick(group, 1, 1);
		waitFor(() -> elv.getExpandableListAdapter().getChildrenCount(1) == 1);
		assertTrue(elv.isGroupExpanded(1));
		// Views are not laid out on their own here, so after posted UI work is idled the list is
		// measured and laid out at 480x800; otherwise getChildAt would find no children.
		shadowOf(a.getMainLooper()).idle();
		elv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		elv.layout(0, 0, 480, 800);
		// Child 2 is the first member of group 1: positions 0 and 1 are the two group headers
		// before it, with group 0 collapsed.
		View child = elv.getChildAt(2);
		assertEquals("鲜果小铺", text(child, R.id.tv_name));

		// Context menu item 0 opens the select screen for this partner (id 10002, from "2"); item
		// 1, used next, deletes the partner.
		elv.showContextMenuForChild(child);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		IntentForResult set = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(BusinessPartnerSelectActivity.class.getName(), set.intent.getComponent().getClassName());
		assertEquals("10002", set.intent.getStringExtra("friendid"));
		assertEquals("2", set.intent.getStringExtra("from"));

		elv.showContextMenuForChild(child);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// After deleting, the server lists no friends for 10003, and the header count falls to
		// (0), which is polled because the list refreshes asynchronously.
		waitToast("删除成功！");
		assertEquals(new ArrayList<String>(), friends("10003"));
		waitFor(() -> "核心伙伴(0)".equals(((TextView) elv.getExpandableListAdapter().getGroupView(1, false, null, elv))
				.getText().toString()));
	}

	@Test
	public void partnersStayInTheirCircleWhenAnotherOpensBeforeTheyArrive() {
		login("both", "both123");
		BusinessPartnerActivity a = start(BusinessPartnerActivity.class);
		ExpandableListView elv = a.findViewById(R.id.elv);
		waitFor(() -> elv.getExpandableListAdapter() != null);
		// Both clicks happen while the test holds the monitor of server.data(), so server work
		// that synchronizes on it waits until both groups are open; the members must still land
		// under group 0, not under group 2, which was opened last.
		synchronized (server.data()) {
			elv.performItemClick(elv.getExpandableListAdapter().getGroupView(0, false, null, elv), 0, 0);
			elv.performItemClick(elv.getExpandableListAdapter().getGroupView(2, false, null, elv), 2, 2);
		}
		// Both loads and the UI work they post must finish before the children are counted.
		waitForTasks();
		shadowOf(a.getMainLooper()).idle();
		assertEquals(1, elv.getExpandableListAdapter().getChildrenCount(0));
		assertEquals(0, elv.getExpandableListAdapter().getChildrenCount(2));
	}

	@Test
	public void circlesAreSetForAPartnerAndForAnAgreedRequest() {
		login("both", "both123");
		BusinessPartnerSelectActivity a = start(BusinessPartnerSelectActivity.class, select("2", "friendid", "10002"));
		ListView lv = a.findViewById(R.id.xlistview);
		waitFor(() -> rows(lv) == 3);
		// The default circle cannot be unticked; the tap only gives a toast.
		toggle(lv, "默认商圈");
		waitToast("默认商圈不可取消");
		// The partner starts in 默认商圈 and 核心伙伴, so these two taps drop 核心伙伴 and add 普通客户, which
		// gives the default plus 普通客户 checked below.
		toggle(lv, "核心伙伴");
		toggle(lv, "普通客户");
		a.findViewById(R.id.tv_top_right).performClick();
		waitToast("设置成功");
		// 300 is the result code the select screen sets on a successful save; the access-setting
		// test relies on it too.
		assertEquals(300, shadowOf(a).getResultCode());
		assertEquals(List.of("默认商圈", "普通客户"), circlesOf("10003", "10002"));

		// Agreeing to request 1 from 10001 while ticking 核心伙伴 puts that user in the default circle
		// and 核心伙伴, and makes buyer a friend.
		BusinessPartnerSelectActivity agree = start(BusinessPartnerSelectActivity.class,
				select("1", "friendid", "10001").putExtra("friendRequestId", "1"));
		ListView lv2 = agree.findViewById(R.id.xlistview);
		waitFor(() -> rows(lv2) == 3);
		toggle(lv2, "核心伙伴");
		agree.findViewById(R.id.tv_top_right).performClick();
		waitToast("设置成功");
		assertEquals(List.of("默认商圈", "核心伙伴"), circlesOf("10003", "10001"));
		assertTrue(friends("10003").contains("buyer"));

		// The second putExtra replaces friendid with 10099, which is not a partner, so saving is
		// refused.
		BusinessPartnerSelectActivity stranger = start(BusinessPartnerSelectActivity.class,
				select("2", "friendid", "10001").putExtra("friendid", "10099"));
		waitFor(() -> rows((ListView) stranger.findViewById(R.id.xlistview)) == 3);
		stranger.findViewById(R.id.tv_top_right).performClick();
		waitToast("不是您的生意伙伴");
	}

	@Test
	public void anAccessSettingOfCirclesIsSavedAndShown() {
		login("both", "both123");
		PermissionSetActivity a = start(PermissionSetActivity.class);
		waitFor(() -> "所有人".equals(((TextView) a.findViewById(R.id.tv_product_dynamic)).getText().toString()));
		a.findViewById(R.id.ll_product_dynamic).performClick();
		IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		// The product-dynamic row passes category "3" and its current access "1" to the chooser.
		assertEquals("3", pick.intent.getStringExtra("category"));
		assertEquals("1", pick.intent.getStringExtra("access"));

		// The captured intent is started by hand, since Robolectric only records the activities an
		// activity starts and does not launch them.
		PermissionSetSelectActivity s = start(PermissionSetSelectActivity.class, pick.intent);
		// The check mark is the right compound drawable (index 2): present on the current choice
		// and absent on the others.
		assertNotNull(((TextView) s.findViewById(R.id.tv_all)).getCompoundDrawables()[2]);
		assertNull(((TextView) s.findViewById(R.id.tv_mine)).getCompoundDrawables()[2]);
		s.findViewById(R.id.tv_friend).performClick();
		IntentForResult circles = shadowOf(s).getNextStartedActivityForResult();
		assertEquals("3", circles.intent.getStringExtra("from"));
		BusinessPartnerSelectActivity c = start(BusinessPartnerSelectActivity.class, circles.intent);
		ListView lv = c.findViewById(R.id.xlistview);
		waitFor(() -> rows(lv) == 3);
		toggle(lv, "核心伙伴");
		c.findViewById(R.id.tv_top_right).performClick();
		waitToast("设置成功");

		// Result 300 is fed back up the chain by hand: the chooser passes 300 on and finishes, and
		// then the settings screen reloads.
		shadowOf(s).callOnActivityResult(circles.requestCode, 300, new Intent());
		assertEquals(300, shadowOf(s).getResultCode());
		assertTrue(s.isFinishing());
		shadowOf(a).callOnActivityResult(pick.requestCode, 300, new Intent());
		// The row now reads 设定商圈 and lists the chosen circles joined by a comma, with the default
		// first.
		waitFor(() -> "设定商圈".equals(((TextView) a.findViewById(R.id.tv_product_dynamic)).getText().toString()));
		assertEquals("默认商圈,核心伙伴", ((TextView) a.findViewById(R.id.tv_product_dynamic_show)).getText().toString());

		// For category "1", choosing tv_mine saves at once with no circle step, after which the
		// server reports access right "2" for the first setting of 10003.
		PermissionSetSelectActivity mine = start(PermissionSetSelectActivity.class,
				new Intent(context(), PermissionSetSelectActivity.class).putExtra("category", "1").putExtra("access", "1"));
		mine.findViewById(R.id.tv_mine).performClick();
		waitToast("设置成功");
		assertEquals(300, shadowOf(mine).getResultCode());
		assertEquals("2", ParserJson.permission_set_list(NetUtil.permission_list(context(), "10003"))
				.getPermissionsetList().get(0).getAccessRight());
	}

	@Test
	public void aCustomerDeletesAFriendAfterConfirming() {
		login("buyer", "buyer123");
		FriendManagerCustomerActivity a = start(FriendManagerCustomerActivity.class);
		ListView lv = a.findViewById(R.id.xlistview);
		waitFor(() -> rows(lv) == 1);
		assertEquals("鲜果小铺", text(row(lv, 1), R.id.tv_name));
		// The long press calls the list's listener directly, and confirm then presses the dialog's
		// positive button.
		longClickRow(lv, 1);
		confirm();
		waitToast("删除成功");
		// With no friends left, the list is hidden and the hint shows Constants.data_null.
		waitFor(() -> lv.getVisibility() == View.GONE);
		assertEquals(Constants.data_null, ((TextView) a.findViewById(R.id.hint_text)).getText().toString());
		assertEquals(new ArrayList<String>(), friends("10001"));
	}

	@Test
	public void theFeedFollowsTypeCircleAndTheSharersAccess() {
		// The setting is changed on the server before login, so the feed below is loaded with it
		// in place.
		NetUtil.permission_set(context(), "10002", "4", "2", "");
		login("both", "both123");
		SocialCommunicationMessageActivity a = start(SocialCommunicationMessageActivity.class);
		ListView lv = a.findViewById(R.id.xlistview);
		waitFor(() -> rows(lv) == 2);
		assertEquals("鲜果小铺 上架了新商品 红富士苹果", text(row(lv, 1), R.id.tv_content));
		assertEquals("鲜果小铺 新增了生意伙伴 ", text(row(lv, 2), R.id.tv_content));

		a.findViewById(R.id.tv_dynamic).performClick();
		// Popup position 2 is 商品动态; searching with it leaves one item.
		pickFromPopup(2);
		assertEquals("商品动态", ((TextView) a.findViewById(R.id.tv_dynamic)).getText().toString());
		a.findViewById(R.id.bt_search).performClick();
		waitFor(() -> rows(lv) == 1);

		// The partner popup's circles load asynchronously, so the tap is repeated inside the wait
		// until the popup holds four entries.
		waitFor(() -> {
			a.findViewById(R.id.tv_partner).performClick();
			return popupList().getAdapter().getCount() == 4;
		});
		// Position 3 is 普通客户, for which the feed has nothing, so the list is hidden and the hint
		// shows data_null.
		pickFromPopup(3);
		assertEquals("普通客户", ((TextView) a.findViewById(R.id.tv_partner)).getText().toString());
		a.findViewById(R.id.bt_search).performClick();
		waitFor(() -> lv.getVisibility() == View.GONE);
		assertEquals(Constants.data_null, ((TextView) a.findViewById(R.id.hint_text)).getText().toString());
	}

	@Test
	public void aSystemMessageIsReadInItsDetail() {
		login("both", "both123");
		SystemNotificationDetailActivity a = start(SystemNotificationDetailActivity.class,
				new Intent(context(), SystemNotificationDetailActivity.class).putExtra("id", "2").putExtra("title", "询价"));
		waitFor(() -> "交流广场可以发布询价了。".equals(((TextView) a.findViewById(R.id.tv_content)).getText().toString()));
		assertEquals("询价功能上线", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
		// Once the detail has loaded, the server reports "1" as the system message count for
		// 10003.
		assertEquals("1", ParserJson.system_msg_count(NetUtil.getSystemMsgNumber(context(), "10003")).getMessage()
				.getMessageXitongNum());

		// An unknown id ends with the retry hint and Constants.connect_error, not data_null.
		SystemNotificationDetailActivity gone = start(SystemNotificationDetailActivity.class,
				new Intent(context(), SystemNotificationDetailActivity.class).putExtra("id", "999"));
		waitFor(() -> gone.findViewById(R.id.hint_retry).getVisibility() == View.VISIBLE);
		assertEquals(Constants.connect_error, ((TextView) gone.findViewById(R.id.hint_text)).getText().toString());
	}
}
