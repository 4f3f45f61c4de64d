/*
 * Extends BaseBackBean with OrderList, a list of OrderCustomerBean order rows.
 */
package com.garrovia.sdmail.model;

import java.util.List;

public class OrderCustomerBack extends BaseBackBean{
	private List<OrderCustomerBean> OrderList;

	public List<OrderCustomerBean> getOrderList() {
		return OrderList;
	}
}
