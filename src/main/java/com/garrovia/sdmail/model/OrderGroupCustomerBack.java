/*
 * Extends BaseBackBean with group_list, a list of OrderGroupCustomerBean entries.
 */
package com.garrovia.sdmail.model;

import java.util.List;

public class OrderGroupCustomerBack extends BaseBackBean{
	private List<OrderGroupCustomerBean> group_list;

	public List<OrderGroupCustomerBean> getGroup_list() {
		return group_list;
	}
}
