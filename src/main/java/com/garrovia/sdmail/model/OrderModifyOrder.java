/*
 * Holds an order header: id, status, user id and uaName, plus gathering and allCost as doubles,
 * all read through getters only.
 */
package com.garrovia.sdmail.model;

public class OrderModifyOrder {
	private String orderStatus;
	private String orderId;
	private double gathering;
	private double allCost;
	private String uaName;
	private String userId;
	public String getUserId() {
		return userId;
	}
	public String getUaName() {
		return uaName;
	}
	public String getOrderStatus() {
		return orderStatus;
	}
	public String getOrderId() {
		return orderId;
	}
	public double getGathering() {
		return gathering;
	}
	public double getAllCost() {
		return allCost;
	}
	
	

}
