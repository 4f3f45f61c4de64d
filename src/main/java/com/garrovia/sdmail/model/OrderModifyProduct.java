/*
 * Holds a product line reduced to name, quantity and unit price, with no id or picture.
 */
package com.garrovia.sdmail.model;

public class OrderModifyProduct {
	private String prodName;
	private int prodNum;
	private double prodPrice;
	public String getProdName() {
		return prodName;
	}
	public int getProdNum() {
		return prodNum;
	}
	public double getProdPrice() {
		return prodPrice;
	}
	

}
