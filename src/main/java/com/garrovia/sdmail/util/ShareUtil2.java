/*
 * Keeps the Activity passed to its constructor; nothing else is done here.
 */
package com.garrovia.sdmail.util;

import android.app.Activity;

/**
 * 分享工具（商品详情持有一个实例）
 */
public class ShareUtil2 {

	private Activity activity;

	public ShareUtil2(Activity activity) {
		this.activity = activity;
	}
}
