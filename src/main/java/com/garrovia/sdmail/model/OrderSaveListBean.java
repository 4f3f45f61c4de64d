/*
 * Holds one store's group in an order: store id and name, a showGiftCard flag, its
 * OrderSaveBean2Item products, a freight amount and a store amount. It is Serializable, and
 * serializing it also writes product_list, which works because OrderSaveBean2Item is Serializable
 * too.
 */
package com.garrovia.sdmail.model;

import java.io.Serializable;
import java.util.List;

public class OrderSaveListBean implements Serializable{
	private String store_id;
	private String store_name;
	private boolean showGiftCard;
	private List<OrderSaveBean2Item> product_list;
	/**
	 * fareMoney and storeMoney are kept apart, and this class never adds them together.
	 */
	private double fareMoney;
	private double storeMoney;
	public List<OrderSaveBean2Item> getProduct_list() {
		return product_list;
	}
	public String getStore_name() {
		return store_name;
	}
	public double getStoreMoney() {
		return storeMoney;
	}
	public double getFareMoney() {
		return fareMoney;
	}
	public String getStore_id() {
		return store_id;
	}
	public boolean isShowGiftCard() {
		return showGiftCard;
	}
	
	
}
