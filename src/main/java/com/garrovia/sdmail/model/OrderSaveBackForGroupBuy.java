/*
 * Extends BaseBackBean with one OrderSaveBeanForGroupBuy stored in orderMap.
 */
package com.garrovia.sdmail.model;

public class OrderSaveBackForGroupBuy extends BaseBackBean{
	private OrderSaveBeanForGroupBuy orderMap;

	public OrderSaveBeanForGroupBuy getOrderMap() {
		return orderMap;
	}
}
