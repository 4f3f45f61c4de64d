/*
 * Extends BaseBackBean with one nested OrderDetailSellerBean that carries all of the order's
 * fields.
 */
package com.garrovia.sdmail.model;

/**
 * 商家端-订单详情
 */
public class OrderDetailSellerBack extends BaseBackBean{
	private OrderDetailSellerBean order;

	public OrderDetailSellerBean getOrder() {
		return order;
	}
	
	
}
