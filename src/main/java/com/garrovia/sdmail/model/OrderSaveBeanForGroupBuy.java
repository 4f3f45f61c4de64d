/*
 * Holds a serializable pair made of an order id string and a total price as a double.
 */
package com.garrovia.sdmail.model;

import java.io.Serializable;

public class OrderSaveBeanForGroupBuy implements Serializable{
	private String order_id;
	private double TotalPrice;
	public double getTotalPrice() {
		return TotalPrice;
	}
	public String getOrder_id() {
		return order_id;
	}
	
}
