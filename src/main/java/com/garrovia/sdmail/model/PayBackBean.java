/*
 * Extends BaseBackBean with ten string parameters: checkvalue, userid and touserid, orderno and
 * ordernm, txnamt, returnurl and backurl, refundno and loginpass, each read through its own
 * getter.
 */
package com.garrovia.sdmail.model;

public class PayBackBean extends BaseBackBean {

	private String checkvalue;
	private String userid;
	private String orderno;
	private String touserid;
	/**
	 * txnamt is a string, so any numeric use requires the caller to parse it first.
	 */
	private String txnamt;
	private String returnurl;
	private String ordernm;
	private String loginpass;
	private String backurl;
	private String refundno;
	public String getCheckvalue() {
		return checkvalue;
	}
	public String getUserid() {
		return userid;
	}
	public String getOrderno() {
		return orderno;
	}
	public String getTouserid() {
		return touserid;
	}
	public String getTxnamt() {
		return txnamt;
	}
	public String getReturnurl() {
		return returnurl;
	}
	public String getOrdernm() {
		return ordernm;
	}
	public String getLoginpass() {
		return loginpass;
	}
	public String getBackurl() {
		return backurl;
	}
	public String getRefundno() {
		return refundno;
	}
	
	
	
}
