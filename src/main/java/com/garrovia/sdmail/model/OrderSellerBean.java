/*
 * Holds one order row on the seller side. It has the shape of OrderCustomerBean, with the buyer's
 * userName in place of the store name and without the refund count or productIds. orderMoney and
 * userApp are primitives, so they read 0 and false when never set.
 */
package com.garrovia.sdmail.model;

public class OrderSellerBean {
	private String orderId;
	private String orderStatus;
	private String smallPic;
	private String orderType;
	private String serviceType;
	private String serviceStatus;
	private double orderMoney;
	private boolean userApp;
	private String userName;
	private String orderTime;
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
	public String getUserName() {
		return userName;
	}
	
}
