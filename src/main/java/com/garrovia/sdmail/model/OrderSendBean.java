/*
 * Holds one order's shipping details: the recipient's name and phone, area, street address and zip
 * code, together with the orderId they belong to.
 */
package com.garrovia.sdmail.model;

public class OrderSendBean {
	private String userName;
	private String userPhone;
	private String area;
	private String homeAddress;
	private String zipcode;
	private String orderId;
	public String getArea() {
		return area;
	}
	public String getHomeAddress() {
		return homeAddress;
	}
	public String getZipcode() {
		return zipcode;
	}
	public String getUserName() {
		return userName;
	}
	public String getUserPhone() {
		return userPhone;
	}
	public String getOrderId() {
		return orderId;
	}
	
}
