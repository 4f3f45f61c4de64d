/*
 * Registers and cancels one repeating broadcast alarm that fires MyAlertReciver every minute. Both
 * public methods build their PendingIntent through heartIntent, so cancel matches the alarm that
 * start set up. Calling start again replaces the earlier alarm rather than adding a second one.
 */
package com.garrovia.sdmail.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.garrovia.sdmail.MyAlertReciver;

/**
 * The repeating heartbeat alarm served by MyAlertReciver.
 */
public class AlartMangerUtil {

	private static final long HEART_INTERVAL = 60 * 1000;

	/**
	 * Request code 0 and an explicit intent with no extras make every call produce an equal
	 * PendingIntent, which is what lets closeHeartAlart find the registered alarm.
	 */
	private static PendingIntent heartIntent(Context context) {
		return PendingIntent.getBroadcast(context, 0, new Intent(context, MyAlertReciver.class),
				PendingIntent.FLAG_IMMUTABLE);
	}

	public static void startHeartAlart(Context context) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// ELAPSED_REALTIME with the current time as trigger fires at once and then every
		// HEART_INTERVAL; this alarm type does not wake a sleeping device.
		am.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(),
				HEART_INTERVAL, heartIntent(context));
	}

	public static void closeHeartAlart(Context context) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.cancel(heartIntent(context));
	}
}
