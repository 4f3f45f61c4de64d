/*
 * Holds one order row on the customer side: id, status, type and service strings, store name,
 * order time, picture, amount, refund count, a productIds string and a userApp flag.
 */
package com.garrovia.sdmail.model;

public class OrderCustomerBean {
	private String orderId;
	private String orderStatus;
	private String storeName;
	/**
	 * refundTimes is a primitive int, so it reads 0 when never set.
	 */
	private int refundTimes;
	private String orderType;
	private String serviceType;
	private String serviceStatus;
	private String orderTime;
	private double orderMoney;
	private String smallPic;
	/**
	 * productIds is one string rather than a list, so a caller must split it to get separate ids.
	 */
	private String productIds;
	private boolean userApp;
	public String getSmallPic() {
		return smallPic;
	}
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
	public String getStoreName() {
		return storeName;
	}
	public String getOrderTime() {
		return orderTime;
	}
	public String getOrderId() {
		return orderId;
	}
	public double getOrderMoney() {
		return orderMoney;
	}
	public String getOrderStatus() {
		return orderStatus;
	}
	public boolean isUserApp() {
		return userApp;
	}
	
	public String getProductIds() {
		return productIds;
	}
}
