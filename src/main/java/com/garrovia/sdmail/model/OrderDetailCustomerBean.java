/*
 * Holds one ordered product line: id, name, picture, unit price as a double and quantity as an
 * int.
 */
package com.garrovia.sdmail.model;

public class OrderDetailCustomerBean {
	private String prodId;
	private String prodName;
	private String prodPict;
	private double prodPrice;
	/**
	 * prodNum and prodPrice are primitives, so they read 0 when never set.
	 */
	private int prodNum;
	
	public String getProdName() {
		return prodName;
	}
	public String getProdId() {
		return prodId;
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
