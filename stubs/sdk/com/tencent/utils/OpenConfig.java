// Stand-in for the Tencent open SDK (not served by any registry): the per-app-id configuration.
// The real one is filled from Tencent's server; here a value is set with setBoolean. An unset key
// reads false.
package com.tencent.utils;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class OpenConfig {

	private static final Map<String, OpenConfig> configs = new HashMap<String, OpenConfig>();

	private final Map<String, Boolean> values = new HashMap<String, Boolean>();

	public static synchronized OpenConfig getInstance(Context context, String appId) {
		OpenConfig config = configs.get(appId);
		if (config == null) {
			config = new OpenConfig();
			configs.put(appId, config);
		}
		return config;
	}

	public synchronized boolean getBoolean(String key) {
		Boolean value = values.get(key);
		return value != null && value;
	}

	public synchronized void setBoolean(String key, boolean value) {
		values.put(key, value);
	}
}
