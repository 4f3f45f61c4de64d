// Stand-in for the Tencent stat SDK (not served by any registry): the switch for event tracking.
package com.tencent.stat;

public class StatConfig {

	private static volatile boolean enableStatService = true;

	public static void setEnableStatService(boolean enable) {
		enableStatService = enable;
	}

	public static boolean isEnableStatService() {
		return enableStatService;
	}
}
