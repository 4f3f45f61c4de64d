/*
 * Extends BaseBackBean with the full detail of one order on the customer side. It holds the
 * status, the store's name and phone, the note, the delivery area and address, the logistics name
 * and express number, three money totals, the order and service type fields, a refund counter, a
 * userApp flag and the list of ordered OrderDetailCustomerBean products. Every field has a getter
 * and no setter, so values arrive only by reflection or through code inside the class.
 */
package com.garrovia.sdmail.model;

import java.util.List;

public class OrderDetailCustomerBack extends BaseBackBean{
	private String orderStatus;
	private String storeName;
	private String storePhone;
	private String orderNote;
	private String area;
	private String homeAddress;
	private String logisticsName;
	private String expressNO;
	private String orderId;
	private String orderTime;
	/**
	 * totalCost, allCost and gathering are separate doubles, and nothing here derives one from
	 * another, so each shows only the value it was given.
	 */
	private double totalCost;
	private double allCost;
	private double gathering;
	private int refundTimes;
	private String orderType;
	private String serviceType;
	private String serviceStatus;
	private boolean userApp;
	/**
	 * productList is null until filled, so check it before iterating.
	 */
	private List<OrderDetailCustomerBean> productList;
	
	public String getOrderType() {
		return orderType;
	}
	public String getServiceStatus() {
		return serviceStatus;
	}
	public String getServiceType() {
		return serviceType;
	}
	
	public int getRefundTimes() {
		return refundTimes;
	}
	public boolean isUserApp() {
		return userApp;
	}
	public String getStoreName() {
		return storeName;
	}
	public String getStorePhone() {
		return storePhone;
	}
	public String getOrderTime() {
		return orderTime;
	}
	public String getOrderStatus() {
		return orderStatus;
	}
	public String getOrderNote() {
		return orderNote;
	}
	public String getArea() {
		return area;
	}
	public String getHomeAddress() {
		return homeAddress;
	}
	public String getLogisticsName() {
		return logisticsName;
	}
	public String getExpressNO() {
		return expressNO;
	}
	public String getOrderId() {
		return orderId;
	}
	public double getTotalCost() {
		return totalCost;
	}
	public double getAllCost() {
		return allCost;
	}
	public double getGathering() {
		return gathering;
	}
	public List<OrderDetailCustomerBean> getProductList() {
		return productList;
	}
	
}
