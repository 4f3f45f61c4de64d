/*
 * Describes one price offer with eight read-only strings: an id, the price, the product name and
 * number, the store's name and phone, a title and a creation time.
 */
package com.garrovia.sdmail.model;

public class OfferPriceBean {
	private String id;
	/**
	 * price and productNum are strings, so a caller must parse them before doing any arithmetic.
	 */
	private String price;
	private String productName;
	private String productNum;
	private String storePhone;
	private String storeName;
	private String title;
	private String createTime;
	public String getCreateTime() {
		return createTime;
	}
	public String getTitle() {
		return title;
	}
	public String getStoreName() {
		return storeName;
	}
	public String getProductNum() {
		return productNum;
	}
	public String getStorePhone() {
		return storePhone;
	}
	public String getProductName() {
		return productName;
	}
	public String getPrice() {
		return price;
	}
	public String getId() {
		return id;
	}
	
}
