/*
 * Covers the message box's unread counts, friend requests (agreeing, refusing and deleting,
 * including replies that arrive late and row views that get reused), system messages and push
 * messages. Tests change server state directly through the network helpers, for example marking
 * messages read or deleting one, and then check that the screens follow. Timing matters in two
 * tests: one lets two delete requests finish before any reply is handled on the main thread, and
 * the push test registers the manifest's receivers itself and idles the main looper so each
 * broadcast is handled before its assertions.
 */
package com.garrovia.sdmail.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.garrovia.sdmail.MyApplication;
import com.garrovia.sdmail.R;
import com.garrovia.sdmail.activity.BusinessPartnerSelectActivity;
import com.garrovia.sdmail.activity.FriendMsgActivity;
import com.garrovia.sdmail.activity.MsgBoxActivity;
import com.garrovia.sdmail.activity.NeedInfoActivity;
import com.garrovia.sdmail.activity.SocialCommunicationMessageActivity;
import com.garrovia.sdmail.activity.SystemNotificationActivity;
import com.garrovia.sdmail.activity.SystemNotificationDetailActivity;
import com.garrovia.sdmail.http.TaskManagerFactory;
import com.garrovia.sdmail.inter.RefreshCommunicationListInter;
import com.garrovia.sdmail.util.NetUtil;
import com.garrovia.sdmail.util.ParserJson;
import com.garrovia.sdmail.util.SharedUtil;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/**
 * The message box, friend requests, system messages and push messages (issue 10). These screens go
 * back through the core's SplashActivity.
 */
public class MessagesTest extends SocialTest {

	/**
	 * Counts the given user's friend messages on the server, bypassing the screen, to confirm that
	 * a delete reached the server.
	 */
	private static int friendMessages(String user) {
		return ParserJson.friend_msg_list(NetUtil.getFriendMsgList(context(), user)).getMessageList().size();
	}

	/**
	 * All notifications posted so far, in posting order, as recorded by the notification manager's
	 * shadow.
	 */
	private static Notification[] notifications() {
		NotificationManager nm = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(nm).getAllNotifications().toArray(new Notification[0]);
	}

	/** Waits for the app's requests to end without running the main thread, where their replies wait. */
	private static void repliesQueued() throws InterruptedException {
		// Polls every 20 ms for at most 750 rounds, so about 15 seconds, and returns early once
		// the task manager reports no running tasks.
		for (int i = 0; i < 750 && TaskManagerFactory.createDataTaskManager().getTaskNum() > 0; i++) {
			Thread.sleep(20);
		}
	}

	@Test
	public void theBoxShowsCountsOnEveryResumeAndOpensTheMessages() {
		login("both", "both123");
		ActivityController<MsgBoxActivity> c = Robolectric.buildActivity(MsgBoxActivity.class).setup();
		MsgBoxActivity a = c.get();
		TextView system = a.findViewById(R.id.tv_count_system);
		// The counts arrive after a request, so the test waits for the system badge to show before
		// reading it.
		waitFor(() -> system.getVisibility() == View.VISIBLE);
		assertEquals("2", system.getText().toString());
		assertEquals("1", ((TextView) a.findViewById(R.id.tv_count_friend)).getText().toString());
		// Fetching the details of system messages 1 and 2 marks both read on the server. The pause
		// and resume below must then reload the count and hide the badge.
		NetUtil.getSystemMsgDetail(context(), "1");
		NetUtil.getSystemMsgDetail(context(), "2");
		c.pause().resume();
		waitFor(() -> system.getVisibility() == View.GONE);

		a.findViewById(R.id.rl_system).performClick();
		assertEquals(SystemNotificationActivity.class.getName(), nextStarted(a).getComponent().getClassName());
		a.findViewById(R.id.rl_friend).performClick();
		assertEquals(FriendMsgActivity.class.getName(), nextStarted(a).getComponent().getClassName());
		a.findViewById(R.id.rl_social).performClick();
		IntentForResult social = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(SocialCommunicationMessageActivity.class.getName(), social.intent.getComponent().getClassName());
		Intent toCart = new Intent().putExtra("tab_index", 2);
		// Result code 300 and its intent from the social screen are passed on as the box's own
		// result, and it is the same intent object, checked with equals.
		shadowOf(a).callOnActivityResult(social.requestCode, 300, toCart);
		assertEquals(300, shadowOf(a).getResultCode());
		assertEquals(toCart, shadowOf(a).getResultIntent());
	}

	@Test
	public void requestsAreAgreedThroughCirclesOrDirectlyAndRefused() {
		login("both", "both123");
		FriendMsgActivity a = start(FriendMsgActivity.class);
		ListView lv = a.findViewById(R.id.lvc_friend);
		// This list is indexed from 0: the pending request is row 0, and rows 1 and 2 already show
		// agreed and refused.
		waitFor(() -> rows(lv) == 3);
		assertEquals("buyer", text(row(lv, 0), R.id.tv_name));
		assertEquals("已同意", text(row(lv, 1), R.id.tv_status));
		assertEquals("已拒绝", text(row(lv, 2), R.id.tv_status));
		// Agreeing from this account first opens the circle picker for a result, with the
		// requester's id and the request id, and the server is not changed yet.
		row(lv, 0).findViewById(R.id.bt_agree).performClick();
		IntentForResult circles = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(BusinessPartnerSelectActivity.class.getName(), circles.intent.getComponent().getClassName());
		assertEquals("10001", circles.intent.getStringExtra("friendid"));
		assertEquals("1", circles.intent.getStringExtra("friendRequestId"));
		// Refusing updates the row in place. A second refusal of the same request gets the
		// server's "already handled" reply.
		row(lv, 0).findViewById(R.id.bt_refuse).performClick();
		waitToast("已拒绝");
		assertEquals("已拒绝", text(row(lv, 0), R.id.tv_status));
		row(lv, 0).findViewById(R.id.bt_refuse).performClick();
		waitToast("该请求已处理");

		// The buyer's one request is agreed without a circle picker. The row disappears, and
		// account 10001 then has 2 friends.
		login("buyer", "buyer123");
		FriendMsgActivity b = start(FriendMsgActivity.class);
		ListView lv2 = b.findViewById(R.id.lvc_friend);
		waitFor(() -> rows(lv2) == 1);
		row(lv2, 0).findViewById(R.id.bt_agree).performClick();
		waitToast("添加成功");
		assertEquals(0, rows(lv2));
		assertTrue(ParserJson.friend_list_customer(NetUtil.getFriendListByCustomer(context(), "10001", 1, 14))
				.getFriend_list().size() == 2);
	}

	@Test
	public void requestsAreDeletedBySwipeOrByTicking() {
		login("both", "both123");
		FriendMsgActivity a = start(FriendMsgActivity.class);
		ListView lv = a.findViewById(R.id.lvc_friend);
		CheckBox all = a.findViewById(R.id.all_check);
		waitFor(() -> rows(lv) == 3);
		// With nothing ticked, deleting only asks for a selection and sends no request.
		a.findViewById(R.id.iv_delete).performClick();
		waitToast("请选择要删除的条目");

		((CheckBox) row(lv, 2).findViewById(R.id.cb_msg)).setChecked(true);
		// Only the third row is ticked. After confirming, the server deletes it and the list drops
		// to 2 rows.
		a.findViewById(R.id.iv_delete).performClick();
		confirm();
		waitToast("删除成功");
		waitFor(() -> rows(lv) == 2);
		((CheckBox) row(lv, 0).findViewById(R.id.cb_msg)).setChecked(true);
		// Ticking one of the two remaining rows leaves the select-all box off, and the other row
		// stays unticked, so the deleted row's tick did not carry over.
		assertFalse(all.isChecked());
		assertFalse(((CheckBox) row(lv, 1).findViewById(R.id.cb_msg)).isChecked());

		// Clicking a row's holder view deletes that row alone, with no confirm. That leaves 1 row,
		// and the server agrees with 1 message.
		row(lv, 1).findViewById(R.id.holder).performClick();
		waitToast("删除成功");
		assertEquals(1, rows(lv));
		assertEquals(1, friendMessages("10003"));
		// Message 1 is deleted behind the list's back, so deleting the still-ticked remaining row
		// gets the server's "message does not exist" reply.
		NetUtil.delFriendMsg(context(), "1");
		a.findViewById(R.id.iv_delete).performClick();
		confirm();
		waitToast("消息不存在");
	}

	@Test
	public void twoRowsDeletedBeforeTheFirstReplyShowsLeaveTheThird() throws Exception {
		login("both", "both123");
		FriendMsgActivity a = start(FriendMsgActivity.class);
		ListView lv = a.findViewById(R.id.lvc_friend);
		waitFor(() -> rows(lv) == 3);
		View first = row(lv, 0), second = row(lv, 1);
		// Both deletes are sent before any reply is handled. repliesQueued waits for each request
		// without running the main thread, so both replies are pending when the list next runs.
		first.findViewById(R.id.holder).performClick();
		repliesQueued();
		second.findViewById(R.id.holder).performClick();
		repliesQueued();
		// Once both replies run, exactly the third row, the refused one, is left, so neither reply
		// removed the wrong row.
		waitFor(() -> rows(lv) == 1);
		assertEquals("已拒绝", text(row(lv, 0), R.id.tv_status));
	}

	@Test
	public void aRowViewReusedForAnotherRowLeavesTheTicks() {
		login("both", "both123");
		FriendMsgActivity a = start(FriendMsgActivity.class);
		ListView lv = a.findViewById(R.id.lvc_friend);
		CheckBox all = a.findViewById(R.id.all_check);
		waitFor(() -> rows(lv) == 3);
		// Select-all ticks every row, and unticking the first row turns select-all off again.
		all.performClick();
		View first = row(lv, 0);
		first.findViewById(R.id.cb_msg).performClick();
		assertFalse(all.isChecked());
		// Scrolling gives the first row's view to the third row, whose box is ticked.
		lv.getAdapter().getView(2, first, lv);
		// Binding the recycled view to a ticked row must not switch select-all back on.
		assertFalse(all.isChecked());
	}

	@Test
	public void aSystemMessageOpensItsDetailAndShowsAsRead() {
		login("both", "both123");
		SystemNotificationActivity a = start(SystemNotificationActivity.class);
		ListView lv = a.findViewById(R.id.xlistview);
		waitFor(() -> rows(lv) == 3);
		assertEquals("询价功能上线", text(row(lv, 1), R.id.tv_title));
		// This list is indexed from 1: row 1 is unread, while row 3 was already read.
		assertEquals(View.VISIBLE, row(lv, 1).findViewById(R.id.tv_unread).getVisibility());
		assertEquals(View.GONE, row(lv, 3).findViewById(R.id.tv_unread).getVisibility());
		clickRow(lv, 1);
		Intent detail = nextStarted(a);
		assertEquals(SystemNotificationDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("2", detail.getStringExtra("id"));
		assertEquals("询价功能上线", detail.getStringExtra("title"));
		// Opening a message hides its unread mark at once, before the detail screen returns.
		assertEquals(View.GONE, row(lv, 1).findViewById(R.id.tv_unread).getVisibility());
	}

	@Test
	public void pushMessagesRefreshTheOpenListsAndNotifyWhenTheirSwitchIsOn() throws Exception {
		// Robolectric leaves the manifest's receivers unregistered: register them as the system would.
		Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(context().getPackageName());
		// GET_RESOLVED_FILTER makes each ResolveInfo carry the matched filter, so every receiver
		// is registered with the filter it declares.
		for (ResolveInfo r : context().getPackageManager().queryBroadcastReceivers(push, PackageManager.GET_RESOLVED_FILTER)) {
			context().registerReceiver((BroadcastReceiver) Class.forName(r.activityInfo.name).newInstance(), r.filter);
		}
		login("both", "both123");
		SystemNotificationActivity a = start(SystemNotificationActivity.class);
		ListView lv = a.findViewById(R.id.xlistview);
		waitFor(() -> rows(lv) == 3);
		// Marks message 1 read on the server. The system push must then make the open list reload,
		// which shows row 2 as read.
		NetUtil.getSystemMsgDetail(context(), "1");
		JPushInterface.sendMessage(context(), "系统维护", "{\"type\":\"system\"}");
		// One notification is posted, titled as a system notice, and its tap intent opens the
		// system message list.
		waitFor(() -> row(lv, 2).findViewById(R.id.tv_unread).getVisibility() == View.GONE);
		assertEquals(1, notifications().length);
		assertEquals("系统通知", notifications()[0].extras.getString(Notification.EXTRA_TITLE));
		assertEquals(SystemNotificationActivity.class.getName(),
				shadowOf(notifications()[0].contentIntent).getSavedIntent().getComponent().getClassName());

		// With the friend-message switch off, an add-friend push posts no notification. The main
		// looper is idled so the broadcast has surely been handled before the count is checked.
		SharedUtil.setFriendMsgState(context(), false);
		JPushInterface.sendMessage(context(), "好友请求", "{\"type\":\"addFriend\"}");
		shadowOf(a.getMainLooper()).idle();
		assertEquals(1, notifications().length);

		boolean[] refreshed = new boolean[1];
		// A listener registered with the app's communication service records whether a quote push
		// asks open lists to refresh.
		RefreshCommunicationListInter quotes = () -> refreshed[0] = true;
		MyApplication.getInstance().communicationListenerService.addToList(quotes);
		JPushInterface.sendMessage(context(), "收到新报价", "{\"type\":\"offerPrice\"}");
		shadowOf(a.getMainLooper()).idle();
		// The listener is removed before the assertions, so a failed assertion cannot leave it
		// registered.
		MyApplication.getInstance().communicationListenerService.removeFromList(quotes);
		assertTrue(refreshed[0]);
		assertEquals(2, notifications().length);
		// The quote notification opens the need-info screen with from=push, which selects its
		// quotes tab, as the earlier need-info test checks.
		Intent open = shadowOf(notifications()[1].contentIntent).getSavedIntent();
		assertEquals(NeedInfoActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("push", open.getStringExtra("from"));
	}
}
