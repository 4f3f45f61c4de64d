/*
 * Holds a refund record for one order: the reason, status, log, refund time and an hwsta string,
 * plus backAmount and totalConst as doubles.
 */
package com.garrovia.sdmail.model;

public class OrderDrawbackSallerBean {

	private String orderId;
	private String backReason;
	private String backStatus;
	private double backAmount;
	/**
	 * The getter is getTotalConst, matching the field's spelling, so that name has to be used when
	 * reading it.
	 */
	private double totalConst;
	private String refundTime;
	private String backLog;
	private String hwsta;

	public String getBackStatus() {
		return backStatus;
	}

	public String getBackReason() {
		return backReason;
	}

	public String getHwsta() {
		return hwsta;
	}

	public String getBackLog() {
		return backLog;
	}

	public String getOrderId() {
		return orderId;
	}

	public double getBackAmount() {
		return backAmount;
	}

	public String getRefundTime() {
		return refundTime;
	}

	public double getTotalConst() {
		return totalConst;
	}
	
	

}
