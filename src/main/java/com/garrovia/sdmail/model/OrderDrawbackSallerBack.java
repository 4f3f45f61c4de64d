/*
 * Extends BaseBackBean with a refund record held in ore and, next to it, the list of products.
 */
package com.garrovia.sdmail.model;

import java.util.List;

public class OrderDrawbackSallerBack extends BaseBackBean {

	private List<OrderDrawbackSallerProductBean> productList;
	private OrderDrawbackSallerBean ore;

	public List<OrderDrawbackSallerProductBean> getProductList() {
		return productList;
	}

	public OrderDrawbackSallerBean getOre() {
		return ore;
	}
	
	
}
