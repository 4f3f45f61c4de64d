/*
 * Handles custom JPush messages: the type field of the extra JSON decides which in-app list to
 * refresh, which title to use, whether the user's per-category switch allows a notice, and which
 * screen the notice opens. Friend and system types refresh the message list, the offer type
 * refreshes the communication list, and the social and ask types refresh nothing. An extra that is
 * missing or not JSON, or a type that matches no tag, ends the call without any notification.
 */
package com.garrovia.sdmail;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garrovia.sdmail.activity.FriendMsgActivity;
import com.garrovia.sdmail.activity.NeedInfoActivity;
import com.garrovia.sdmail.activity.OfferInfoActivity;
import com.garrovia.sdmail.activity.SocialCommunicationMessageActivity;
import com.garrovia.sdmail.activity.SystemNotificationActivity;
import com.garrovia.sdmail.util.Constants;
import com.garrovia.sdmail.util.SharedUtil;

import org.json.JSONObject;

import cn.jpush.android.api.JPushInterface;

/**
 * 推送的自定义消息：附加信息的 type 为 Constants 中的推送标签。刷新已打开的对应列表，
 * 在该类消息提醒打开时发通知，点通知打开对应页面。
 */
public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String type;
		try {
			// A missing or malformed extra throws here and the message is dropped. optString gives
			// an empty string when there is no type, which then falls through to the final else.
			type = new JSONObject(intent.getStringExtra(JPushInterface.EXTRA_EXTRA)).optString("type");
		} catch (Exception e) {
			return;
		}
		MyApplication app = MyApplication.getInstance();
		String title = context.getString(R.string.app_name);
		// Stays true for the ask and offer types, which have no user switch, so those always
		// notify.
		boolean show = true;
		Intent open;
		if (Constants.PUSH_TAG_ADDFRIEND.equals(type) || Constants.PUSH_TAG_AGREE_FRIEND.equals(type)
				|| Constants.PUSH_TAG_REFUSE_FRIEND.equals(type)) {
			app.msgListenerService.refreshList();
			title = Constants.FRIEND_TITLE;
			show = SharedUtil.getFriendMsgState(context);
			open = new Intent(context, FriendMsgActivity.class);
		} else if (Constants.PUSH_TAG_SYSTEM.equals(type)) {
			app.msgListenerService.refreshList();
			title = Constants.SYSTEM_TITLE;
			show = SharedUtil.getSystemMsgState(context);
			open = new Intent(context, SystemNotificationActivity.class);
		} else if (Constants.PUSH_SOCIAL.equals(type)) {
			title = Constants.SOCIAL_TITLE;
			show = SharedUtil.getSocialMsgState(context);
			open = new Intent(context, SocialCommunicationMessageActivity.class);
		} else if (Constants.PUSH_ASK.equals(type)) {
			open = new Intent(context, OfferInfoActivity.class);
		} else if (Constants.PUSH_ORFER.equals(type)) {
			app.communicationListenerService.refreshList();
			open = new Intent(context, NeedInfoActivity.class).putExtra("from", "push");
		} else {
			return;
		}
		if (!show) {
			return;
		}
		// Needed because the activity is started from a receiver context rather than from an
		// activity.
		open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// type.hashCode serves as both the pending-intent request code and the notification id.
		// This keeps one notification per type: a newer message of the same type replaces the
		// older one, and FLAG_UPDATE_CURRENT refreshes its intent.
		Notification notification = new Notification.Builder(context).setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(title).setContentText(intent.getStringExtra(JPushInterface.EXTRA_MESSAGE))
				.setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(context, type.hashCode(), open,
						PendingIntent.FLAG_UPDATE_CURRENT)).build();
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(type.hashCode(),
				notification);
	}
}
