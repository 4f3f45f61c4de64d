/*
 * Holds the seller-side detail of an order: id and status, logistics name and express number, the
 * buyer's name, phone and address, order time and note, three money totals, the service and order
 * type fields, and a list of OrderDetailSellerItemBean products. Compared with
 * OrderDetailCustomerBack it adds the buyer's name and phone and drops the store fields, the
 * refund counter and the userApp flag.
 */
package com.garrovia.sdmail.model;

import java.util.List;

public class OrderDetailSellerBean {
	private String orderId;
	private String orderStatus;
	private String logisticsName;
	/**
	 * This field is spelled expressNo, while OrderDetailCustomerBack uses expressNO, so code
	 * handling both must use each name exactly.
	 */
	private String expressNo;
	private String area;
	private String homeAddress;
	private String userPhone;
	private String userName;
	private String orderTime;
	private double gathering;
	private double allCost;
	private double totalCost;
	private String orderNote;
	private String serviceStatus;
	private String serviceType;
	private String orderType;
	private List<OrderDetailSellerItemBean> productList;
	
	
	
	public String getOrderType() {
		return orderType;
	}
	public String getServiceStatus() {
		return serviceStatus;
	}
	public String getServiceType() {
		return serviceType;
	}
	public double getTotalCost() {
		return totalCost;
	}
	public List<OrderDetailSellerItemBean> getProductList() {
		return productList;
	}
	public String getOrderNote() {
		return orderNote;
	}
	public String getOrderTime() {
		return orderTime;
	}
	public String getOrderStatus() {
		return orderStatus;
	}
	public String getArea() {
		return area;
	}
	public String getHomeAddress() {
		return homeAddress;
	}
	public double getAllCost() {
		return allCost;
	}
	public double getGathering() {
		return gathering;
	}
	public String getExpressNo() {
		return expressNo;
	}
	public String getUserName() {
		return userName;
	}
	public String getLogisticsName() {
		return logisticsName;
	}
	public String getUserPhone() {
		return userPhone;
	}
	public String getOrderId() {
		return orderId;
	}
	
}
