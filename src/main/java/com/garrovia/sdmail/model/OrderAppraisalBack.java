/*
 * Extends BaseBackBean with one OrderAppraisalStoreBean store and, alongside it, a list of
 * OrderAppraisalBean products.
 */
package com.garrovia.sdmail.model;

import java.util.List;

public class OrderAppraisalBack extends BaseBackBean{
	private OrderAppraisalStoreBean store;
	private List<OrderAppraisalBean> productList;
	public OrderAppraisalStoreBean getStore() {
		return store;
	}
	public List<OrderAppraisalBean> getProductList() {
		return productList;
	}
	
}
