/*
 * Hands out one shared BitmapUtils, created on first request from the application context so it
 * never holds an Activity; synchronized keeps two threads from each creating one.
 */
package com.garrovia.sdmail.util;

import android.content.Context;

import com.lidroid.xutils.BitmapUtils;

/**
 * 共用一个 BitmapUtils
 */
public class BitmapHelp {

	private static BitmapUtils bitmapUtils;

	public static synchronized BitmapUtils getBitmapUtils(Context context) {
		if (bitmapUtils == null) {
			bitmapUtils = new BitmapUtils(context.getApplicationContext());
		}
		return bitmapUtils;
	}
}
