/*
 * Links a SlideListViewBean entry to its MyCouponCopy data through a getter and setter.
 */
package com.garrovia.sdmail.model;

public class MyCoupon extends SlideListViewBean {
	private MyCouponCopy  copy;

	public MyCouponCopy getCopy() {
		return copy;
	}

	public void setCopy(MyCouponCopy copy) {
		this.copy = copy;
	}
	
	

}
