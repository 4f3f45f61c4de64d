package com.garrovia.sdmail.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化
 */
public class MyDate {

	/** yyyy-MM-dd HH:mm:ss */
	public static String dateToStrLong(Date date) {
		// A new formatter on each call, because SimpleDateFormat is not thread-safe; Locale.US
		// keeps the digits ASCII. A null date throws.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
	}
}
