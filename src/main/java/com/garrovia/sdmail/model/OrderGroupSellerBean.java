/*
 * Holds one group order on the seller side. It repeats the customer bean's values, using groupName
 * in place of gName and lower-case orderDate and totalPrice, and adds the consignee name, a mobile
 * number, an address, a buyer userName and a note. affixation and totalPrice are doubles and read
 * 0 when never set.
 */
package com.garrovia.sdmail.model;

public class OrderGroupSellerBean {
	private String order_id;
	private String consigneeName;
	private String mobil;
	private String address;
	private String promotionsInfo;
	private String groupName;
	private String status;
	private String userName;
	private String orderDate;
	private double affixation;
	private double totalPrice;
	private String imgUrl;
	private String note;
	
	
	public String getConsigneeName() {
		return consigneeName;
	}
	public String getGroupName() {
		return groupName;
	}
	public String getStatus() {
		return status;
	}
	public String getMobil() {
		return mobil;
	}
	public String getOrderDate() {
		return orderDate;
	}
	public String getOrder_id() {
		return order_id;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public double getAffixation() {
		return affixation;
	}
	public String getAddress() {
		return address;
	}
	public String getUserName() {
		return userName;
	}
	public String getNote() {
		return note;
	}
	public double getTotalPrice() {
		return totalPrice;
	}
	public String getPromotionsInfo() {
		return promotionsInfo;
	}
}
