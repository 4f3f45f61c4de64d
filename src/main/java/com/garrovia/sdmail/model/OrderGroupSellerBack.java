/*
 * Extends BaseBackBean with group_list, a list of OrderGroupSellerBean entries.
 */
package com.garrovia.sdmail.model;

import java.util.List;

public class OrderGroupSellerBack extends BaseBackBean{
	private List<OrderGroupSellerBean> group_list;

	public List<OrderGroupSellerBean> getGroup_list() {
		return group_list;
	}
}
