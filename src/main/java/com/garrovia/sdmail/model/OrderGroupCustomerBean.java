/*
 * Holds one group order on the customer side: id, status, group name, image, order date, promotion
 * text, and a total price plus an affixation amount as doubles.
 */
package com.garrovia.sdmail.model;

public class OrderGroupCustomerBean {
	private String order_id;
	private String status;
	private String gName;
	private String imgUrl;
	/**
	 * OrderDate and TotalPrice begin with a capital letter, unlike the other fields, and getgName
	 * keeps the lower-case g of gName.
	 */
	private String OrderDate;
	private double TotalPrice;
	private double affixation;
	private String promotionsInfo;
	public String getPromotionsInfo() {
		return promotionsInfo;
	}
	public double getAffixation() {
		return affixation;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public String getOrderDate() {
		return OrderDate;
	}
	public String getStatus() {
		return status;
	}
	public double getTotalPrice() {
		return TotalPrice;
	}
	public String getgName() {
		return gName;
	}
	public String getOrder_id() {
		return order_id;
	}
	
}
