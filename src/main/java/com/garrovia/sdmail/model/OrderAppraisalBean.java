/*
 * Names one product by its id, name and picture string, all read through getters only.
 */
package com.garrovia.sdmail.model;

public class OrderAppraisalBean {
	private String prodId;
	private String prodPict;
	private String prodName;
	public String getProdPict() {
		return prodPict;
	}
	public String getProdName() {
		return prodName;
	}
	public String getProdId() {
		return prodId;
	}
	
}
