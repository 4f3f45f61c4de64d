/*
 * Extends BaseBackBean with OrderList, a list of OrderSellerBean order rows.
 */
package com.garrovia.sdmail.model;

import java.util.List;

public class OrderSellerBack extends BaseBackBean{
	private List<OrderSellerBean> OrderList;

	public List<OrderSellerBean> getOrderList() {
		return OrderList;
	}
}
