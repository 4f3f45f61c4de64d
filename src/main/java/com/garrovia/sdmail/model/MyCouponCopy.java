/*
 * Carries one coupon: its valid start and end times, discount type and note, store name, product
 * price and card number as strings, and a discount rate.
 */
package com.garrovia.sdmail.model;

public class MyCouponCopy {
	private String startVilidTime;
	private String endVilidTime;
	private String dctType;
	private String dctNote;
	private String storeName;
	private String prodPrice;
	private String cardNo;
	/**
	 * dctRate is the only numeric field and the only primitive, so it reads 0 when never set,
	 * while the string fields read null.
	 */
	private int dctRate;
	public String getStoreName() {
		return storeName;
	}
	public String getStartVilidTime() {
		return startVilidTime;
	}
	public String getDctType() {
		return dctType;
	}
	public String getProdPrice() {
		return prodPrice;
	}
	public String getEndVilidTime() {
		return endVilidTime;
	}
	public String getDctNote() {
		return dctNote;
	}
	public String getCardNo() {
		return cardNo;
	}
	public int getDctRate() {
		return dctRate;
	}
	
	
	
}
