// Stand-in for the JPush Android SDK (not served by any registry): only the members this app
// calls. No push server is behind it; it only keeps whether push is running in this process, and
// sendMessage hands a custom message to the app's receivers as the SDK's service would.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

public class JPushInterface {

	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	private static boolean pushStopped = true;

	public static void init(Context context) {
		pushStopped = false;
	}

	/**
	 * Empty here; in the JPush SDK these lifecycle calls feed its usage statistics.
	 */
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void stopPush(Context context) {
		pushStopped = true;
	}

	public static void resumePush(Context context) {
		pushStopped = false;
	}

	/** Delivers a custom message (its text and its extras as JSON) while push is running. */
	public static void sendMessage(Context context, String message, String extras) {
		if (pushStopped) {
			return;
		}
		context.sendBroadcast(new Intent(ACTION_MESSAGE_RECEIVED).addCategory(context.getPackageName())
				.setPackage(context.getPackageName()).putExtra(EXTRA_MESSAGE, message).putExtra(EXTRA_EXTRA, extras));
	}
}
