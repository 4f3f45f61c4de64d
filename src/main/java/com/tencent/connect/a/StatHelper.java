/*
 * Switches the stat service on or off from the boolean "Common_ta_enable" in OpenConfig for the
 * token's app id, and applies that setting before each custom event is tracked.
 */
package com.tencent.connect.a;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatService;
import com.tencent.utils.OpenConfig;

public class StatHelper {

	public static boolean isStatEnabled(Context context, QQToken token) {
		return OpenConfig.getInstance(context, token.getAppId()).getBoolean(
				"Common_ta_enable");
	}

	public static void updateStatEnabled(Context context, QQToken token) {
		if (isStatEnabled(context, token)) {
			StatConfig.setEnableStatService(true);
		} else {
			StatConfig.setEnableStatService(false);
		}
	}

	public static void trackCustomEvent(Context context, QQToken token,
			String eventId, String... params) {
		// The flag is checked again on every call, so the service state follows the config at the
		// time each event is sent.
		updateStatEnabled(context, token);
		StatService.trackCustomEvent(context, eventId, params);
	}
}
