/*
 * Holds one logistics entry: an id and a name, both strings.
 */
package com.garrovia.sdmail.model;

public class OrderSendListBean {
	private String logisticsId;
	private String logisticsName;
	public String getLogisticsId() {
		return logisticsId;
	}
	public String getLogisticsName() {
		return logisticsName;
	}
	
}
