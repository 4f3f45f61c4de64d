/*
 * Reduces a string to lowercase letters for sorting. ASCII characters are lowercased, a GB2312
 * level-one character becomes its pinyin initial by a range lookup in SECTION_START, and anything
 * else passes through unchanged.
 */
package com.garrovia.sdmail.util;

import java.nio.charset.Charset;

/**
 * 汉字转拼音：GB2312 一级汉字按拼音排列，由区位码查出拼音首字母；其他字符原样保留（字母转小写）
 */
public class CharacterParser {

	/** 一级汉字各声母的起始区位码，最后一个是结束位置 */
	private static final int[] SECTION_START = { 1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106,
			3212, 3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590 };
	/**
	 * 23 letters for 24 boundaries: LETTERS[i] covers codes from SECTION_START[i] up to, but not
	 * including, SECTION_START[i + 1]; i, u and v have no entry.
	 */
	private static final char[] LETTERS = { 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'l', 'm', 'n', 'o',
			'p', 'q', 'r', 's', 't', 'w', 'x', 'y', 'z' };
	private static final Charset GB2312 = Charset.forName("GB2312");
	private static CharacterParser instance = new CharacterParser();

	public static CharacterParser getInstance() {
		return instance;
	}

	/** 每个汉字换成拼音首字母 */
	public String getSelling(String chs) {
		StringBuilder sb = new StringBuilder();
		// A null input gives an empty string.
		if (chs == null) {
			return "";
		}
		for (int i = 0; i < chs.length(); i++) {
			char c = chs.charAt(i);
			// Only characters below 128 are lowercased, so ASCII digits and punctuation stay as
			// they are.
			sb.append(c < 128 ? Character.toLowerCase(c) : initial(c));
		}
		return sb.toString();
	}

	private char initial(char c) {
		// A character GB2312 can't encode comes out as one replacement byte, fails the length
		// check and is kept unchanged.
		byte[] b = String.valueOf(c).getBytes(GB2312);
		if (b.length == 2) {
			// Each byte minus 160, with the high byte as hundreds: bytes 0xB0, 0xA1 give 16 * 100
			// + 1 = 1601, the first start, so 'a'.
			int code = ((b[0] & 0xff) - 160) * 100 + (b[1] & 0xff) - 160;
			for (int i = 0; i < LETTERS.length; i++) {
				if (code >= SECTION_START[i] && code < SECTION_START[i + 1]) {
					return LETTERS[i];
				}
			}
		}
		// Codes below 1601 or from 5590 up, such as two-byte symbols in the low zones, are
		// returned unchanged.
		return c;
	}
}
