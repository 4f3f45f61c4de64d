/*
 * Orders SelfPointItem objects by their sortLetters for an alphabetical list.
 */
package com.garrovia.sdmail.util;

import com.garrovia.sdmail.model.SelfPointItem;

import java.util.Comparator;

/**
 * 按拼音首字母排序，"#" 排在最后
 */
public class PinyinComparator implements Comparator<SelfPointItem> {

	@Override
	public int compare(SelfPointItem o1, SelfPointItem o2) {
		boolean other1 = "#".equals(o1.getSortLetters());
		boolean other2 = "#".equals(o2.getSortLetters());
		// When exactly one is "#", that one sorts after: "#" against "a" gives 1. When both are
		// "#", compareTo below gives 0.
		if (other1 != other2) {
			return other1 ? 1 : -1;
		}
		// compareTo goes by char code, so upper-case letters would sort before all lower-case
		// ones.
		return o1.getSortLetters().compareTo(o2.getSortLetters());
	}
}
