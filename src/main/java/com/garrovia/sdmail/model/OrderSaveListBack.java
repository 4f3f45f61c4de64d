/*
 * Extends BaseBackBean with a list of per-store OrderSaveListBean entries and an overall
 * totalMoney double.
 */
package com.garrovia.sdmail.model;

import java.util.List;

public class OrderSaveListBack extends BaseBackBean{

	private List<OrderSaveListBean> store_list;
	private double totalMoney;
	public double getTotalMoney() {
		return totalMoney;
	}
	public List<OrderSaveListBean> getStore_list() {
		return store_list;
	}
	
	
}
