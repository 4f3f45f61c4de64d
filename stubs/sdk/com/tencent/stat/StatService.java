// Stand-in for the Tencent stat SDK (not served by any registry): events are kept in memory, and
// only while StatConfig has tracking on. Nothing is sent anywhere.
package com.tencent.stat;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StatService {

	private static final List<String> events = new ArrayList<String>();

	public static void trackCustomEvent(Context context, String eventId, String... params) {
		if (!StatConfig.isEnableStatService()) {
			return;
		}
		synchronized (events) {
			events.add(params == null || params.length == 0 ? eventId
					: eventId + " " + Arrays.toString(params));
		}
	}

	/** The tracked events, oldest first: the event id, then its parameters in brackets. */
	public static List<String> getTrackedEvents() {
		synchronized (events) {
			return new ArrayList<String>(events);
		}
	}
}
