package com.garrovia.sdmail.util;

import java.security.MessageDigest;

/**
 * MD5 摘要（图片缓存的 key，登录密码）
 */
public class MD5Util {

	/** 32位小写十六进制；null 或出错时为 null */
	public static String md5To32(String s) {
		try {
			// A null s throws inside the try and is caught, giving null.
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// %02x keeps leading zeros, so each of the 16 digest bytes gives two characters,
				// 32 in all.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
