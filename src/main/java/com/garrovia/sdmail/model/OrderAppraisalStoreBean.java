/*
 * Holds store header data, namely an id, name, image and a uaName string, through getters only.
 */
package com.garrovia.sdmail.model;

public class OrderAppraisalStoreBean {
	private String storeId;
	private String storeName;
	private String storeImg;
	private String uaName;
	public String getStoreName() {
		return storeName;
	}
	public String getStoreImg() {
		return storeImg;
	}
	public String getUaName() {
		return uaName;
	}
	public String getStoreId() {
		return storeId;
	}
	
}
