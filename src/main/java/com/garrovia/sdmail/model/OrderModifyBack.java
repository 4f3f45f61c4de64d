/*
 * Extends BaseBackBean with three parts: the product list, oca with the recipient's name, phone
 * and address, and order with the status and money totals.
 */
package com.garrovia.sdmail.model;

import java.util.List;

public class OrderModifyBack  extends BaseBackBean{
	private List<OrderModifyProduct> productList;
	private OrderModifyNumber oca;
	private OrderModifyOrder order;
	public List<OrderModifyProduct> getProductList() {
		return productList;
	}
	public OrderModifyNumber getOca() {
		return oca;
	}
	public OrderModifyOrder getOrder() {
		return order;
	}
	
	
	

}
