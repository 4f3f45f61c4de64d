/*
 * Opens the system share chooser with plain text, using content as the subject and content plus
 * the link as the body.
 */
package com.garrovia.sdmail.util;

import android.app.Activity;
import android.content.Intent;

/**
 * 分享：用系统的分享界面发送文字和链接
 */
public class ShareUtil {

	public static void shareAll(Activity activity, String content, String url, String imageUrl) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, content);
		// A null url gives content followed by a single space.
		intent.putExtra(Intent.EXTRA_TEXT, content + " " + ToolsUtil.nullToString(url));
		activity.startActivity(Intent.createChooser(intent, "分享到"));
	}
}
