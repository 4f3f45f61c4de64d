/*
 * Holds one product in a refund: name, picture, unit price, quantity and four spec strings for
 * size, colour and two generic values.
 */
package com.garrovia.sdmail.model;

public class OrderDrawbackSallerProductBean {

	private String prodName;
	private String prodPict;
	private double prodPrice;
	private int prodNum;
	/**
	 * The four spec fields are independent, and any of them stays null when not set.
	 */
	private String specValue2;
	private String specSize;
	private String specColor;
	private String specValue1;
	public String getProdName() {
		return prodName;
	}
	public String getSpecValue2() {
		return specValue2;
	}
	public String getSpecSize() {
		return specSize;
	}
	public String getSpecColor() {
		return specColor;
	}
	public String getSpecValue1() {
		return specValue1;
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
