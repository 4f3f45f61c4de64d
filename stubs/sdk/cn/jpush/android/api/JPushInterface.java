// Stand-in for the JPush Android SDK (not served by any registry): only the members this app
// calls. No push server is behind it; it only keeps whether push is running in this process.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	private static boolean pushStopped = true;

	public static void init(Context context) {
		pushStopped = false;
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void stopPush(Context context) {
		pushStopped = true;
	}
}
