/*
 * Holds one collection entry as seven strings: the store's id, name and business scope, the
 * product's id, name and small picture, and a creation time.
 */
package com.garrovia.sdmail.model;

public class MyCollectionBeanCopy {
	private String createTime;
	private String businessScope;
	private String storeName;
	private String storeId;
	private String smallPic;
	private String prodName;
	/**
	 * Both store and product fields live in this one type, so MyCollectionListBean can use it for
	 * stores and for products, leaving the other group's fields unset.
	 */
	private String productId;
	public String getCreateTime() {
		return createTime;
	}
	public String getBusinessScope() {
		return businessScope;
	}
	public String getStoreName() {
		return storeName;
	}
	public String getStoreId() {
		return storeId;
	}
	public String getSmallPic() {
		return smallPic;
	}
	public String getProdName() {
		return prodName;
	}
	public String getProductId() {
		return productId;
	}
	
	
}
