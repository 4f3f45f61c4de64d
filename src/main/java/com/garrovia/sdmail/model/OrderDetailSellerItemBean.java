/*
 * Holds one product line in the seller's order detail: name, picture, unit price and quantity.
 * Unlike OrderDetailCustomerBean, it has no product id.
 */
package com.garrovia.sdmail.model;

public class OrderDetailSellerItemBean {
	private String prodName;
	private String prodPict;
	private double prodPrice;
	private int prodNum;
	public String getProdName() {
		return prodName;
	}
	public String getProdPict() {
		return prodPict;
	}
	public double getProdPrice() {
		return prodPrice;
	}
	public int getProdNum() {
		return prodNum;
	}
	
}
