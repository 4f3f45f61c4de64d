// Stand-in for the Umeng analytics SDK (not served by any registry): only the members this app
// calls. It sends nothing anywhere; it only counts the pages resumed and paused in this process.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	private static int resumed;
	private static int paused;

	public static synchronized void onResume(Context context) {
		resumed++;
	}

	public static synchronized void onPause(Context context) {
		paused++;
	}
}
