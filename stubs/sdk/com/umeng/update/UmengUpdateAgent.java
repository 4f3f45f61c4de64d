// Stand-in for the Umeng update SDK (not served by any registry): only the members this app
// calls. There is no update server behind it, so every check answers "no update" (status 1),
// delivered on the main thread after the caller has had the chance to set its listener.
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

	private static final int STATUS_NO_UPDATE = 1;

	private static UmengUpdateListener listener;
	private static boolean updateOnlyWifi = true;

	public static void forceUpdate(Context context) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onUpdateReturned(STATUS_NO_UPDATE, null);
				}
			}
		});
	}

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
		updateOnlyWifi = onlyWifi;
	}

	public static void setUpdateListener(UmengUpdateListener updateListener) {
		listener = updateListener;
	}

	public static void showUpdateDialog(Context context, UpdateResponse response) {
		// Ignores the response and offers only a cancel button; Umeng's dialog shows the update
		// notes and a way to download.
		new AlertDialog.Builder(context).setMessage("发现新版本")
				.setNegativeButton("取消", null).show();
	}
}
