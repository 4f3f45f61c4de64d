/*
 * Extends BaseBackBean with two lists of the same MyCollectionBeanCopy type: one for collected
 * stores and one for favourite products.
 */
package com.garrovia.sdmail.model;

import java.util.List;

public class MyCollectionListBean extends BaseBackBean{
	/**
	 * There are no setters, so each list stays null until reflection or code inside the class
	 * assigns it.
	 */
	private List<MyCollectionBeanCopy> collectStoreList;
	private List<MyCollectionBeanCopy> favoriteProductList;
	public List<MyCollectionBeanCopy> getCollectStoreList() {
		return collectStoreList;
	}
	public List<MyCollectionBeanCopy> getFavoriteProductList() {
		return favoriteProductList;
	}
	
}
