/*
 * Extends BaseBackBean with the shipping target in order and logistList, a list of logistics
 * entries given as id and name pairs.
 */
package com.garrovia.sdmail.model;

import java.util.List;

public class OrderSendBack extends BaseBackBean{
	private OrderSendBean order;
	private List<OrderSendListBean> logistList;
	public OrderSendBean getOrder() {
		return order;
	}
	public List<OrderSendListBean> getLogistList() {
		return logistList;
	}
	
	
}
